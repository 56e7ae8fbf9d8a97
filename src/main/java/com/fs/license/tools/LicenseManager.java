/*
 * Reads a license file and turns it back into a License. The file holds a serialized public key
 * followed by RSA-encrypted blocks. decode decrypts the blocks with that key, joins the plaintext
 * and passes it to FileHelper.byteToObject. A missing file, a wrong object type or any failure
 * gives null instead of an exception.
 */
package com.fs.license.tools;

import com.fs.license.pojo.License;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class LicenseManager
{

    public License decode(String licensePath)
    {
        return decode(new File(licensePath));
    }

    public License decode(File licenseFile)
    {
        if (null == licenseFile || !licenseFile.exists())
        {
            return null;
        }

        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;

        ByteArrayOutputStream byteArrayOutputStream = null;

        try
        {
            fileInputStream = new FileInputStream(licenseFile);
            objectInputStream = new ObjectInputStream(fileInputStream);

            // The public key must be the first object in the stream, or the file is treated as
            // invalid.
            Object keyObject = objectInputStream.readObject();

            if (null == keyObject || !(keyObject instanceof PublicKey))
            {
                return null;
            }

            byteArrayOutputStream = new ByteArrayOutputStream(64);
            Cipher cipher = Cipher.getInstance("RSA");

            PublicKey publicKey = (PublicKey) keyObject;
            cipher.init(Cipher.DECRYPT_MODE, publicKey);

            // Each read of up to 128 bytes is decrypted on its own with doFinal, so the ciphertext
            // blocks in the file must line up with these reads and appear in order.
            int len = 0;
            byte[] bytes = new byte[128];

            while ((len = objectInputStream.read(bytes)) != -1)
            {
                byte[] doFinal = cipher.doFinal(bytes, 0, len);

                byteArrayOutputStream.write(doFinal);
            }

            // The joined plaintext must itself be a serialized License.
            Object licenseObject = FileHelper.byteToObject(byteArrayOutputStream.toByteArray());

            if (null == licenseObject || !(licenseObject instanceof License))
            {
                return null;
            }

            return (License) licenseObject;
        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                if (null != objectInputStream)
                    objectInputStream.close();

                if (null != fileInputStream)
                    fileInputStream.close();

                if (null != byteArrayOutputStream)
                    byteArrayOutputStream.close();
            }
            catch (Exception e)
            {
            }
        }

        return null;
    }

    private static LicenseManager instance;

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static LicenseManager getInstance()
    {
        if (null != instance)
        {
            return instance;
        }
        return instance = new LicenseManager();
    }
    
    /**
     * Decodes a file named license in the working directory and prints the result, or null.
     */
    public static void main(String[] args)
	{
    	System.out.println(getInstance().decode("license"));
	}

    private LicenseManager()
    {
    }
}
