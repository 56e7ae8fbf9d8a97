/*
 * Static helpers that move bytes and Java-serialized objects between memory and files. writeByte
 * and saveObject write to a file and report success as a boolean, and openObject reads one object
 * back from a file. objectToByte and byteToObject do the same round trip through an in-memory byte
 * array, and LicenseManager uses byteToObject to rebuild a License from decrypted bytes. Every
 * method catches its own exceptions, so callers get false, null or a returned value instead of an
 * exception.
 */
package com.fs.license.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileHelper
{
	
	/**
	 * Overwrites the file with the given bytes. Returns true once they are written and flushed, or
	 * prints a stack trace and returns false if opening or writing fails.
	 */
	public static boolean writeByte(byte[] bytes, File file)
	{
		FileOutputStream fileOutputStream = null;
		
		try
		{
			fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(bytes);
			
			fileOutputStream.flush();
			
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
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
				e.printStackTrace();
			}
		}
		return false;
	}
	
    /**
     * Replaces any existing content of the file, because append is false.
     */
    public static boolean saveObject(Serializable obj, File objFile) 
    {
        return saveObject(obj, objFile, false);
    }

    /**
     * With append true, a new stream header and the object's data go after whatever the file
     * already holds. Failures are swallowed without any output and give false.
     */
    public static boolean saveObject(Serializable obj, File objFile, boolean append) 
    {
        FileOutputStream fileOutStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {

            fileOutStream = new FileOutputStream(objFile, append);
            objectOutputStream = new ObjectOutputStream(fileOutStream);
            objectOutputStream.writeObject(obj);

            objectOutputStream.flush();

            return true;
        } catch (Exception ioException) {
        } finally {
            try {
                if (null != objectOutputStream) {
                    objectOutputStream.flush();

                    objectOutputStream.close();
                }

                if (null != fileOutStream) {
                    fileOutStream.close();
                }
            } catch (IOException ioException) {
            }
        }

        return false;
    }
	
    /**
     * Reads only the first object in the file and returns null if the file is missing or reading
     * fails. The cast is unchecked because of erasure, so a wrong type shows up as a
     * ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
	public static <T> T openObject(File objFile) 
    {
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            fileInputStream = new FileInputStream(objFile);
            objectInputStream = new ObjectInputStream(fileInputStream);
            return (T)objectInputStream.readObject();
        } catch (Exception e) {
        } finally {
            try {
                if (null != objectInputStream)
                    objectInputStream.close();

                if (null != fileInputStream)
                    fileInputStream.close();
            } catch (Exception ioException) {
            }

        }
        return null;
    }

    /**
     * Serializes the whole object graph in memory and returns the exact bytes that were written.
     */
    public static byte[] objectToByte(Serializable obj)
    {
    	byte[] bytes = new byte[1024];
    	
    	ByteArrayOutputStream byteArrayOutputStream = null;
    	ObjectOutputStream objectOutputStream = null;
    	
    	try
    	{
    		byteArrayOutputStream = new ByteArrayOutputStream();
    		objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
    		objectOutputStream.writeObject(obj);
    		objectOutputStream.flush();
    		
    		bytes = byteArrayOutputStream.toByteArray();
    	}
    	catch (Exception e)
    	{
			e.printStackTrace();
		}
    	finally
		{
    		try
    		{
    			if (null != byteArrayOutputStream)
    				byteArrayOutputStream.close();
    			
    			if (null != objectOutputStream)
    				objectOutputStream.close();
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
		}
    	return bytes;
    }
    
    /**
     * Rebuilds an object from bytes produced by objectToByte or any other ObjectOutputStream.
     * Prints the stack trace and returns null if the bytes are not a valid stream or the class
     * cannot be loaded.
     */
    public static Object byteToObject(byte[] bytes)
    {
    	Object obj = null;
    	
    	ByteArrayInputStream byteArrayInputStream = null;
    	ObjectInputStream objectInputStream = null;
    	
    	try
    	{
    		byteArrayInputStream = new ByteArrayInputStream(bytes);
    		objectInputStream = new ObjectInputStream(byteArrayInputStream);
    		obj = objectInputStream.readObject();
    	}
    	catch (Exception e)
		{
			e.printStackTrace();
		}
    	finally
    	{
    		try
    		{
    			if (null != byteArrayInputStream)
    				byteArrayInputStream.close();
    			
    			if (null != objectInputStream)
    				objectInputStream.close();
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
    	}
    	return obj;
    }
}
