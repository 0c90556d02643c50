/*
 * Reads data for integrity checks in two ways: getFromAssets cuts an asset file into a list of
 * fixed-size byte blocks, and getContent loads a whole file from a path into one array. Both catch
 * and print their own exceptions, so callers get an empty or partial list, or null, rather than an
 * exception. The instance keeps the Context used to open assets and a CRC32 whose current value is
 * logged for each block.
 */
package com.raltatra.baselibrary.util.other;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * 用于校验文件的工具类
 * 使用：
 * 1、getFromAssets（）：
 * 用于获取asset中指定的文件的中的数据，并将其切块，存为List，用以校验数据完整性，
 * 请根据资源数据的实际大小，修改buffer的大小
 * 2、getContent（）：
 * 提供一个完整的文件地址，用以获取指定文件的数据，用以校验数据完整性，无需切割文件
 */
public class Check {
    private CRC32 crc32;
    private CheckedInputStream checkedInputStream;

    private Context context;

    public Check(Context context) {
        this.context = context;
        crc32 = new CRC32();
    }

    /**
     * 请输入文件在asset下的相对路径
     *
     * @param fileName 文件路径，如“source/OraCleanDataBase.json”
     * @return 切块后的数据
     */
    public List<byte[]> getFromAssets(String fileName) {
        // Splits the asset into blocks of up to blockSize bytes; each entry holds only the bytes its
        // read filled.
        List<byte[]> list = new ArrayList<>();
        InputStream inputStream;

        try {
            // A missing asset makes open throw, and the outer catch then returns the empty list.
            inputStream = context.getResources().getAssets().open(fileName);
            int blockSize = 240; //依照文件大小，自行调节
            byte[] bb = new byte[blockSize];
            int len;
            try {
                if (inputStream != null) {
                    while (((len = inputStream.read(bb)) != -1)) {
                        // copyOf trims the reused buffer to len and gives each entry its own
                        // array; a 500-byte asset read in full buffers gives blocks of 240, 240
                        // and 20 bytes.
                        byte b[] = Arrays.copyOf(bb, len);
                        long sum = 0;
                        sum = crc32.getValue();
                        L.i("lllllllll", String.valueOf(sum));
                        list.add(b);
                    }
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取完整的文件数据
     * @param filePath 文件路径，如/data/data/com.seldevex.melear/files/Template.json
     * @return 文件byte[]，出错时为null
     */
    public byte[] getContent(String filePath) {
        byte[] b = null;
        try {
            File file = new File(filePath);
            long l = file.length();
            // A Java array is indexed by int, so a file longer than Integer.MAX_VALUE bytes cannot
            // fit in one array.
            if (l > Integer.MAX_VALUE) {
                System.out.println("file too big...");
                return null;
            }
            FileInputStream fi = new FileInputStream(file);
            b = new byte[(int) l];
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked, so the loop keeps filling the rest of the
            // array until it is full or read returns -1 at end of stream.
            while (offset < b.length
                    && (numRead = fi.read(b, offset, b.length - offset)) >= 0) {
                offset += numRead;
            }
            // 确保所有数据均被读取
            if (offset != b.length) {
                throw new IOException("Could not completely read file "
                        + file.getName());
            }
            fi.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including the short-read one thrown above, ends with null.
            b = null;
        }
        return b;
    }

}
