/*
 * Builds a machine code that identifies the current computer from its hardware. The private
 * constructor uses Sigar once to capture the first usable network interface, total memory, the CPU
 * list and local disk size. toJson writes these into a fixed-order JSON string, and toString
 * hashes that string with MD5 and formats part of the hex digest. getInstance keeps one shared
 * instance, so the hardware is read only on the first call. main prints the code and saves it to a
 * file.
 */
package com.fs.license.tools;

import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.hyperic.sigar.FileSystem;
import org.hyperic.sigar.FileSystemUsage;
import org.hyperic.sigar.NetInterfaceConfig;
import org.hyperic.sigar.NfsFileSystem;
import org.hyperic.sigar.Sigar;

public class MachineCode {

    /** sigar 实例，用于获取系统信息 */
    private Sigar sigar = new Sigar();

    /** 网络设备信息 */
    private NetInterfaceConfig firstNetInterfaceConfig;
    /** 系统内存大小 */
    private int memTotalSize;
    /** CPU 总计信息：可能会有双CPU */
    private CpuInfo[] cpuInfos;
    /** 系统硬盘大小 */
    private int diskTotalSize;

    public NetInterfaceConfig getNetInterfaceConfig() {
        return firstNetInterfaceConfig;
    }

    public int getMemTotalSize() {
        return memTotalSize;
    }

    public CpuInfo[] getCpuInfos() {
        return cpuInfos;
    }

    public int getDiskTotalSize() {
        return diskTotalSize;
    }

    public Sigar getSigar() {
        return sigar;
    }
    
    /**
     * Field order and formatting go straight into the hash, so any change here changes the code
     * for every machine. Memory is in whole gigabytes, the CPU model is not included, and the disk
     * size is mapped to a bucket by tranDiskTotalSize.
     */
    public String toJson() {
    	
    	StringBuilder rs = new StringBuilder();
        
        rs.append("{");
        rs.append("\"mac\":\"").append(getNetInterfaceConfig().getHwaddr()).append("\",");
        rs.append("\"memory\":").append(getMemTotalSize()).append(",");
        rs.append("\"cpu\":[");
        for (int i = 0; i < getCpuInfos().length; i++) {
        	rs.append(getCpuInfos()[i]);
        	if (i < getCpuInfos().length - 1) rs.append(",");
        }
        rs.append("],");
        rs.append("\"disk\":").append(tranDiskTotalSize(getDiskTotalSize()));
        rs.append("}");
        
        return rs.toString();
	}

    /**
     * 生成机器码: 取硬件信息 JSON 的 MD5 中间 16 位，每 4 位以 "-" 分隔
     * 
     * @return String
     */
    @Override
    public String toString() {
        
        try {
			
        	MessageDigest md5 = MessageDigest.getInstance("MD5"); 
            md5.update(toJson().getBytes());
            
            StringBuilder buf = new StringBuilder(); 
            // Each byte becomes two lowercase hex digits, high nibble first, which gives 32
            // characters for the 16-byte digest.
            for (byte b : md5.digest()) { 
                buf.append(Character.forDigit((b & 0xF0) >> 4, 16)); 
                buf.append(Character.forDigit(b & 0x0F, 16)); 
            } 
            // Keeps hex characters 8 to 23 and adds a dash after each group of four that has more
            // text after it, so ABCD1234EF567890 becomes ABCD-1234-EF56-7890.
            return buf.toString().toUpperCase().substring(8, 24).replaceAll("(.{4}?)(?=.+)", "$1-");
		} catch (NoSuchAlgorithmException e) {}
        
        return null;
    }

    /**
     * 将实际硬盘大小转换为计算时的大小
     * 
     * @param totalSize
     *            实际硬盘大小（单位/G）
     * @return int 对应的计算大小 （80、160、200、250、320、400、500、680、1024、2048），不小于 2048 时返回原值
     */
    public int tranDiskTotalSize(int totalSize) {
        // For example, 300 falls in the 250 to 319 range and becomes 320, and 1500 becomes 2048. A
        // value of 3000 passes through unchanged.
        int size = totalSize;
        if (totalSize < 80) {
            size = 80;
        } else if (totalSize < 160) {
            size = 160;
        } else if (totalSize < 200) {
            size = 200;
        } else if (totalSize < 250) {
            size = 250;
        } else if (totalSize < 320) {
            size = 320;
        } else if (totalSize < 400) {
            size = 400;
        } else if (totalSize < 500) {
            size = 500;
        } else if (totalSize < 680) {
            size = 680;
        } else if (totalSize < 1024) {
            size = 1024;
        } else if (totalSize < 2048) {
            size = 2048;
        }
        return size;
    }

    private static MachineCode instance;
    
	/**
	 * Later calls return the same instance with the hardware values it stored when it was first
	 * built.
	 */
	public static MachineCode getInstance() {
		
		if (null != instance) {
			return instance;
		}
		
		return instance = new MachineCode();
	}
	
	/**
	 * Prints the machine code and writes it, with no line break, to a file named code in the
	 * working directory. Any error is ignored.
	 */
	public static void main(String[] args)
	{
		FileOutputStream fileOutputStream = null;
		
		try
		{
			String machineCode = getInstance().toString();
			
			System.out.println(machineCode);
			
			fileOutputStream = new FileOutputStream("code");
			fileOutputStream.write(machineCode.getBytes());
			fileOutputStream.flush();
		}
		catch (Exception e)
		{
		}
		finally
		{
			try
			{
				if (null != fileOutputStream)
					fileOutputStream.close();
			}
			catch (Exception e)
			{
			}
		}
	}

    /**
     * 构造初始化MachineCode
     * 
     * 获取第一个非回环且有地址的网卡、内存大小、CPU 信息及本地硬盘总大小，获取失败时忽略异常
     */
    private MachineCode() {
        try {
            for (String ifName : sigar.getNetInterfaceList()) {
                if (null == ifName || ifName.startsWith("lo"))
                    continue;
                NetInterfaceConfig cfg = sigar.getNetInterfaceConfig(ifName);
                if (!"0.0.0.0".equals(cfg.getAddress())) {
                    firstNetInterfaceConfig = cfg;
                    break;
                }
            }

            // Bytes are divided by 1024 three times and rounded, so 8,500,000,000 bytes (about
            // 7.92) is stored as 8.
            this.memTotalSize = Math.round(sigar.getMem().getTotal() / 1024f / 1024f / 1024f);

            org.hyperic.sigar.CpuInfo[] cpuInfoList = sigar.getCpuInfoList();
            cpuInfos = new CpuInfo[cpuInfoList.length];
            for (int i = 0; i < cpuInfoList.length; i++) {
                // Clock speed goes from MHz to GHz with one decimal, so 2400 becomes 2.4G.
                cpuInfos[i] = new CpuInfo(cpuInfoList[i].getVendor(), cpuInfoList[i].getModel(), String
                        .format("%.1f", cpuInfoList[i].getMhz() / 1000.0d) + "G");
            }

            long totalDisk = 0;
            FileSystem[] fsList = sigar.getFileSystemList();
            for (FileSystem fs : fsList) {
                if (fs.getType() == FileSystem.TYPE_LOCAL_DISK) {
                    // Network file systems are counted only when they answer a ping.
                    if (fs instanceof NfsFileSystem) {
                        if (((NfsFileSystem) fs).ping()) {
                            FileSystemUsage usage = sigar.getFileSystemUsage(fs.getDirName());
                            totalDisk = totalDisk + usage.getTotal();
                        }
                    } else {
                        FileSystemUsage usage = sigar.getFileSystemUsage(fs.getDirName());
                        totalDisk = totalDisk + usage.getTotal();
                    }
                }
            }
            // The summed totals are divided by 1024 twice and rounded to give the gigabyte figure
            // that tranDiskTotalSize expects.
            diskTotalSize = Math.round(totalDisk / 1024f / 1024f);
        } catch (Exception ex) {
        }
    }

    /**
     * One CPU entry. Its toString emits only vendor and clock speed, and toJson places that text
     * in the cpu array.
     */
    public class CpuInfo {
        protected String vendor;// 厂商
        protected String model;// 型号
        protected String mhz;// 主频

        public CpuInfo() {
        }

        public CpuInfo(String vendor, String model, String mhz) {
            this.vendor = vendor;
            this.model = model;
            this.mhz = mhz;
        }

        @Override
        public String toString()
        {
            StringBuilder rs = new StringBuilder();
            
            rs.append("{");
            rs.append("\"vendor\":\"").append(vendor).append("\",");
            rs.append("\"mhz\":\"").append(mhz).append("\"");
            rs.append("}");
            
            return rs.toString();
        }

        public String getVendor() {
            return vendor;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getMhz() {
            return mhz;
        }

        public void setMhz(String mhz) {
            this.mhz = mhz;
        }
    }
}
