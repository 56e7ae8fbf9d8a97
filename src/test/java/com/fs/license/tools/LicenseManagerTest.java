/*
 * Tests LicenseManager.decode on license files built here. writeLicense writes a serialized RSA
 * public key, then the serialized License encrypted in blocks with the matching private key, and
 * decode must read back an equal License. A missing file, or one holding only a saved License with
 * no key in front, must give null.
 */
package com.fs.license.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fs.license.pojo.License;

public class LicenseManagerTest
{

    @TempDir
    Path folder;

    private static License license()
    {
        License license = new License();
        license.setProductName("Security");
        license.setVersion("1.0");
        license.setExpiry("2027-12-31");
        license.setMac("02:FC:00:00:00:01");
        license.setMachineCode("59D7-34B7-F2CD-CF94");
        return license;
    }

    /** Writes a license file in the format that decode reads, signed with a key pair made here. */
    private static void writeLicense(License license, File file) throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();

        Cipher cipher = Cipher.getInstance("RSA");
        // The private key encrypts, so the public key written first in the file is the one that
        // decrypts.
        cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPrivate());

        byte[] plain = FileHelper.objectToByte(license);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file)))
        {
            out.writeObject(keyPair.getPublic());
            // 117 bytes is the most one block holds for a 1024-bit key under PKCS#1 v1.5 padding
            // (128 minus 11); a 300-byte License gives blocks of 117, 117 and 66.
            for (int i = 0; i < plain.length; i += 117)
            {
                out.write(cipher.doFinal(Arrays.copyOfRange(plain, i, Math.min(i + 117, plain.length))));
            }
        }
    }

    @Test
    public void decodesLicenseFile() throws Exception
    {
        File file = folder.resolve("license").toFile();
        writeLicense(license(), file);

        License decoded = LicenseManager.getInstance().decode(file.getPath());
        assertEquals(license().toString(), decoded.toString());
    }

    @Test
    public void decodeGivesNullForMissingOrUnkeyedFile()
    {
        File file = folder.resolve("license").toFile();
        assertNull(LicenseManager.getInstance().decode(file));

        // saveObject writes the License alone, with no public key ahead of it, so decode meets the
        // wrong layout and must still give null.
        FileHelper.saveObject(license(), file);
        assertNull(LicenseManager.getInstance().decode(file));
    }
}
