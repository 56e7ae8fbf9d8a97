/*
 * Runs MachineCode.main, which writes the machine code to a file named code in the working
 * directory, and checks tranDiskTotalSize on sample sizes.
 */
package com.fs.license.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

public class MachineCodeTest
{

    @Test
    public void mainWritesMachineCode() throws Exception
    {
        File codeFile = new File("code");
        try
        {
            MachineCode.main(new String[0]);

            String code = new String(Files.readAllBytes(codeFile.toPath()));
            assertEquals(MachineCode.getInstance().toString(), code);
            // Four groups of four uppercase hex digits joined by hyphens.
            assertTrue(code.matches("[0-9A-F]{4}(-[0-9A-F]{4}){3}"), code);
        }
        finally
        {
            // The file is in the working directory, not a temp folder, so it is deleted even when
            // an assertion fails.
            codeFile.delete();
        }
    }

    @Test
    public void diskSizeRoundsUpToNextStep()
    {
        MachineCode machineCode = MachineCode.getInstance();
        // 79 goes up to 80 but 80 itself goes to 160; 2048 and 4000 come back unchanged.
        assertEquals(80, machineCode.tranDiskTotalSize(79));
        assertEquals(160, machineCode.tranDiskTotalSize(80));
        assertEquals(1024, machineCode.tranDiskTotalSize(700));
        assertEquals(2048, machineCode.tranDiskTotalSize(2048));
        assertEquals(4000, machineCode.tranDiskTotalSize(4000));
    }
}
