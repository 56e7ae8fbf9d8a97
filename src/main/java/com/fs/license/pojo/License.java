/*
 * Serializable holder of the license fields (product name, version, expiry, MAC, machine code and
 * signature), all kept as plain strings. LicenseManager rebuilds it by deserializing decrypted
 * bytes, so its class and serialVersionUID must match those used when the license was written.
 */
package com.fs.license.pojo;

import java.io.Serializable;

public class License implements Serializable
{
	
	/**
	 * If this value differs from the one in a serialized license, deserialization throws
	 * InvalidClassException and the license cannot be read back.
	 */
	private static final long	serialVersionUID	= -1187382696465072178L;

    public static final String newLine = "\r\n";
    
    private String productName;
    private String version;
    private String expiry;
    private String mac;
	private String machineCode;
    private String signature;

    /**
     * Writes one key=value pair per line, each ended by CRLF. The signature field is left out of
     * the output.
     */
    @Override
	public String toString() {
    	StringBuilder sb = new StringBuilder();
		sb.append("productName=").append(productName).append(newLine);
		sb.append("version=").append(version).append(newLine);
		sb.append("expiry=").append(expiry).append(newLine);
		sb.append("mac=").append(mac).append(newLine);
		sb.append("machineCode=").append(machineCode).append(newLine);
		
		return sb.toString();
	}

	public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
	
}
