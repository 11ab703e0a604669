/*
 * Reads a whole text file into a buffer and closes streams, readers and writers, logging read or
 * close failures instead of throwing them. SpoolOutFile relies on closeReader in its finally block
 * for cleanup.
 */
package com.obmerix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import org.apache.log4j.Logger;

public class UFile
{

    public static StringBuffer SpoolOutFile(File inFile)
    {
        StringBuffer theBuf = null;

        if (inFile != null)
        {
            String theString;
            BufferedReader theBufferedReader = null;

            try
            {
                // FileReader decodes with the platform default charset.
                theBufferedReader = new BufferedReader( new FileReader(inFile) );

                // Capacity 400 is only a starting size; the buffer grows as needed.
                theBuf = new StringBuffer(400);

                boolean gotOne = false;

                while((theString =theBufferedReader.readLine()) != null)
                {
                    // Newlines go between lines, never after the last, so a file "a\nb\n" yields
                    // "a\nb" and a trailing terminator is lost.
                    if (gotOne)
                    {
                        theBuf.append("\n");
                    }
                    else
                    {
                        gotOne = true;
                    }

                    theBuf.append(theString);
                }

            }
            catch (Exception e)
            {
                // A failure mid-read leaves the lines appended so far in theBuf; a failure to open
                // leaves it null.
                Logger.getLogger("Main").error( "???", e);
            }
            finally
            {
                // Runs on success and failure; closeReader accepts the null left when the
                // FileReader constructor throws.
                UFile.closeReader(theBufferedReader);
            }
        }

        // Callers never get null: a null file or failed open returns an empty buffer.
        return theBuf != null ? theBuf : new StringBuffer();

    }

    /**
     * Each close method ignores null and logs an IOException rather than propagating it.
     */
    public static void closeOutputStream(OutputStream inStream)
    {
        if (inStream != null)
        {
            try
            {
                inStream.close();
            }
            catch (IOException e)
            {
                Logger.getLogger("Main").error( "???", e);
            }
        }
    }

    public static void closeInputStream(InputStream inStream)
    {
        if (inStream != null)
        {
            try
            {
                inStream.close();
            }
            catch (IOException e)
            {
                Logger.getLogger("Main").error( "???", e);
            }
        }
    }

    public static void closeWriter(Writer inWriter)
    {
        if (inWriter != null)
        {
            try
            {
                inWriter.close();
            }
            catch (IOException e)
            {
                Logger.getLogger("Main").error( "???", e);
            }
        }
    }

    public static void closeReader(Reader inReader)
    {
        if (inReader != null)
        {
            try
            {
                inReader.close();
            }
            catch (IOException e)
            {
                Logger.getLogger("Main").error( "???", e);
            }
        }
    }

}
