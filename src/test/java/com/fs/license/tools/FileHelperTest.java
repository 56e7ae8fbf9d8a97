/*
 * Checks FileHelper's round trips: a saved object opens back as an equal object, an object turned
 * into bytes turns back, and raw bytes written to a file read back unchanged.
 */
package com.fs.license.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FileHelperTest
{

    @TempDir
    Path folder;

    /**
     * An ArrayList of strings is serializable and compares element by element, so assertEquals
     * checks the reopened copy's contents.
     */
    private final ArrayList<String> object = new ArrayList<>(Arrays.asList("Security", "1.0"));

    @Test
    public void savedObjectOpensAgain()
    {
        File file = folder.resolve("object").toFile();
        // Nothing has been saved yet, so the file does not exist and openObject gives null.
        assertNull(FileHelper.openObject(file));

        assertTrue(FileHelper.saveObject(object, file));
        assertEquals(object, FileHelper.openObject(file));
    }

    @Test
    public void objectBytesTurnBackIntoObject()
    {
        assertEquals(object, FileHelper.byteToObject(FileHelper.objectToByte(object)));
    }

    @Test
    public void writeByteWritesExactBytes() throws Exception
    {
        File file = folder.resolve("bytes").toFile();
        // Zero, minus one and both ends of the signed byte range catch any sign or value change on
        // the way to disk.
        byte[] bytes = { 0, 1, -1, 127, -128 };

        assertTrue(FileHelper.writeByte(bytes, file));
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
    }
}
