/*
 * Turns user-chosen files into byte arrays and saves streams to app storage. readChosenFile reads
 * a URI as text and picks a parser by the file's extension: hex, txt, uvs or s19. Each parser
 * collects two-character hex pairs as strings and then converts them to bytes. The s19 and uvs
 * parsers check a checksum per record (a ones' complement sum, or CRC8calculateChecksum) and
 * reject the whole file on any mismatch. URI reads go through the ContentResolver of the static
 * MainActivity.mContext, which must be set first. getPathFromUri and its helpers map
 * external-storage document URIs to filesystem paths.
 */
package cn.com.selnofen.oeota.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.services.BLEService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileParsing {
    final static String TAG = "FileParsing";
    /**
     * Generator polynomial for CRC8calculateChecksum, applied MSB-first with the x^8 term implied
     * by the 8-bit mask.
     */
    private static final int POLYNOMIAL = 0xE7; // CRC-8多项式
    /**
     * 通用文件读取方法（支持 file:// 和 content:// URI）
     *
     * @param uri 文件的 URI
     * @return 文件内容的字节数组，如果读取失败返回null
     */
    public static byte[] readFileFromUri_gbl(Uri uri) {
        try {
            ContentResolver contentResolver =MainActivity.mContext.getContentResolver();
            InputStream inputStream = contentResolver.openInputStream(uri);

            if (inputStream == null) {
                return null;
            }

            // The whole stream is gathered in memory in 1 KB reads. A null stream or any
            // IOException yields null, not an empty array.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }

            inputStream.close();
            return byteArrayOutputStream.toByteArray();

        } catch (IOException e) {
            Log.e(TAG, "Error reading file: " + e.getMessage());
            return null;
        }
    }

    /**
     * 安全读取 File 对象内容为字节数组
     *
     * @param file 目标文件对象
     * @return 文件内容的 byte[]，失败返回 null
     */
    public static byte[] readFileToBytes(File file) {
        // 参数校验
        if (!file.exists() || !file.isFile()) {
            Log.e(TAG, "文件不存在或不是文件: " + file.getAbsolutePath());
            return null;
        }

        // 使用带缓冲的输入流提高性能
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {

            // try-with-resources closes both streams on every path. Each caught failure is logged
            // and falls through to the null at the end.
            byte[] buffer = new byte[4096]; // 4KB 缓存
            int bytesRead;

            // 分块读取数据
            while ((bytesRead = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }

            return bos.toByteArray();

        } catch (FileNotFoundException e) {
            Log.e(TAG, "文件未找到: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "IO异常: " + e.getMessage());
        } catch (SecurityException e) {
            Log.e(TAG, "权限异常: " + e.getMessage());
        }
        return null;
    }

    /**
     * 读取Uri对应的文件内容
     * @param uri 文件的Uri地址
     * @return 返回文件内容的字节数组，如果读取失败则返回null
     */
    public static byte[] readChosenFile(Uri uri) {
        try {
            ContentResolver contentResolver = MainActivity.mContext.getContentResolver();
            InputStream inputStream = contentResolver.openInputStream(uri);

            // 检查输入流是否打开成功
            if (inputStream == null) {
                Log.e(TAG, "Failed to open input stream from URI");
                return null;
            }

            // The type is whatever follows the last '.' of the full URI string, lowercased:
            // ".../fw.S19" gives "s19". A URI with no '.' yields the whole string and lands in the
            // default case.
            String filetype = uri.toString();
            filetype = filetype.substring( filetype.lastIndexOf(".") + 1).toLowerCase();
            Log.e(TAG, "readChosenFile: filetype " + filetype + " uri " + uri);

            // Text is read line by line with the platform charset and rejoined with "\n". CRLF
            // endings therefore reach every parser as plain "\n"-separated lines.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder fileContent = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                fileContent.append(line).append("\n");
            }
            reader.close();
            inputStream.close();


            // The uvs and s19 parsers return null when any record fails its checksum. The hex and
            // txt parsers always return an array.
            switch (filetype) {
                case "hex":
                    return processHexFile(fileContent.toString());
                case "txt":
                    return processTxtFile(fileContent.toString());
                case "uvs":
                    return processUvsFile(fileContent.toString());
                case "s19":
                    return processS19File(fileContent.toString());
                default:
                    Log.e(TAG, "Unsupported file type: " + filetype);
                    return null;
            }
        } catch (IOException e) {
            Log.e(TAG, "Error reading file: " + e.getMessage());
            return null;
        }
    }

    /**
     * 将输入流内容保存到应用内部存储
     * @param inputStream 需要保存的输入流
     * @param fileName 保存的文件名
     * @return 文件的绝对路径，如果保存失败则返回null
     */
    public static String saveToInternalStorage(InputStream inputStream, String fileName) {
        // The target is the "OTA file" folder under the app's external Documents directory. The
        // folder is not created here, so if it is absent the FileOutputStream throws and null is
        // returned.
        File file = new File(MainActivity.mActivity.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + "/OTA file", fileName);
        return writeStreamToFile(inputStream, file);
    }

    /**
     * 将输入流内容写入到指定文件
     * @param inputStream 需要写入的输入流
     * @param outputFile 目标文件
     * @return 文件的绝对路径，如果写入失败则返回null
     */
    private static String writeStreamToFile(InputStream inputStream, File outputFile) {
        // inputStream is wrapped inside the try-with-resources, so the caller's stream is closed
        // here too, whether or not the copy succeeds.
        try (OutputStream outputStream = new FileOutputStream(outputFile);
             BufferedInputStream bis = new BufferedInputStream(inputStream);
             BufferedOutputStream bos = new BufferedOutputStream(outputStream)) {

            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            bos.flush();
            return outputFile.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "File save failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 处理Hex文件内容并转换为字节数组
     * @param content Hex文件内容
     * @return 转换后的字节数组
     */
    private static byte[] processHexFile(String content) {
        // Colons and line breaks are stripped, and the rest is cut into pairs. Every pair of every
        // record becomes one byte, in order. A pair that fails to parse is logged and leaves 0 in
        // its slot.
        String temp = content.replace(":", "").replace("\n", "").replace("\r", "");
        List<String> values = new ArrayList<>();
        for (int i = 0; i < temp.length(); i += 2) {
            values.add(temp.substring(i, i + 2));
        }
        byte[] result = new byte[values.size()];
        for (int i = 0; i < values.size(); i++) {
            try {
                result[i] = (byte) Integer.parseInt(values.get(i), 16);
            } catch (Exception e) {
                Log.e(TAG, "Error parsing hex value: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * 处理Txt文件内容并转换为字节数组
     * @param content Txt文件内容
     * @return 转换后的字节数组
     */
    private static byte[] processTxtFile(String content) {
        // Spaces and line breaks go first, so "0A 1B\n2" becomes "0A1B2". The guard below drops
        // the odd trailing "2", giving {0x0A, 0x1B}. Unparsable pairs become 0.
        String temp = content.replace(" ", "").replace("\n", "").replace("\r", "");
        List<String> values = new ArrayList<>();
        for (int i = 0; i < temp.length(); i += 2) {
            if (i + 2 <= temp.length()) { // 避免最后一个字符不足以构成完整的Hex数
                values.add(temp.substring(i, i + 2));
            }
        }
        byte[] result = new byte[values.size()];
        for (int i = 0; i < values.size(); i++) {
            try {
                result[i] = (byte) Integer.parseInt(values.get(i), 16);
            } catch (Exception e) {
                Log.e(TAG, "Error parsing hex value: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * 处理S19文件内容并转换为字节数组
     * @param content S19文件内容
     * @return 转换后的字节数组
     */
    private static byte[] processS19File(String content) {
        // With line breaks removed, splitting on 'S' leaves elements that each start with the
        // record type digit. Hex text never contains 'S'. The empty element before the first 'S'
        // is skipped.
        String temp = content.replace("\n", "").replace("\r", "");
        String[] records = temp.split("S");
        List<String> values = new ArrayList<>();
        for (String s : records) {

            if (!s.isEmpty()) {
                byte sum = 0;
                int type = Integer.parseInt(s.substring(0, 1), 16);

                // Only types 1 to 7 are read. S0 and types 8 and 9 add no data and get no checksum
                // test.
                if (type > 0 && type < 8) {
                    // The pairs start after the type digit: count, address, data, checksum.
                    for (int j = 1; j < s.length() - 2; j += 2) {
                        // Example: "S10500001234B4" yields the element "10500001234B4". Pairs 05,
                        // 00, 00, 12 and 34 are summed to 0x4B, 12 and 34 are kept as data, and
                        // the last pair, B4, is left out of the loop.
                        sum += (byte) Integer.parseInt(s.substring(j, j + 2), 16);
                        // Pairs at or after index (type + 2) * 2 + 1 are kept as data: index 7 for
                        // type 1, 9 for type 2, 11 for type 3.
                        if (j >= (type + 2) * 2 + 1) {
                            values.add(s.substring(j, j + 2));
                        }
                    }
                    // The ones' complement of the byte sum must equal the last pair: ~0x4B is
                    // 0xB4, so the example passes. One bad record nulls the whole file, even after
                    // data was already collected.
                    if ((byte) ~sum != (byte) Integer.parseInt(s.substring(s.length() - 2), 16)) return null; //校验失败
                }
            }
        }

        byte[] result = new byte[values.size()];
        for (int i = 0; i < values.size(); i++) {
            // Reached only when every checked record passed, so the kept pairs convert in file
            // order.
            result[i] = (byte) Integer.parseInt(values.get(i), 16);
        }
        return result;
    }

    /**
     * 处理UVS文件内容并转换为字节数组
     * @param content UVS文件内容
     * @return 转换后的字节数组
     */
    private static byte[] processUvsFile(String content) {

        // Splits on the "\n" that readChosenFile appended to each line. Empty lines are skipped
        // below.
        String[] lines = content.split("\n");
        List<String> values = new ArrayList<>();

        for (String s : lines) {


            if (!s.isEmpty()) {
                // The 16-bit address comes from characters 4-5 (high byte) and 6-7 (low byte), so
                // "12F8" there gives 0x12F8.
                int addr = (Integer.parseInt(s.substring(4, 6), 16) << 8) + Integer.parseInt(s.substring(6, 8), 16);
                List<Byte> crcBytes = new ArrayList<>();
                // crcBytes gathers every pair between index 2 and the final pair. That is the span
                // the CRC is computed over.
                for (int j = 2; j < s.length() - 2; j += 2) {
                    crcBytes.add((byte) Integer.parseInt(s.substring(j, j + 2), 16));

                    // A first pair of "13" writes a header to the output before the line's data:
                    // "20" followed by the two address bytes.
                    if (j == 2 && s.substring(j, j + 2).equals("13")) {

                        values.add("20");
                        values.add(s.substring(4, 6));
                        values.add(s.substring(6, 8));

                    }

                    // Data pairs start at character 8. Character 40 is 16 bytes later, so there a
                    // second "20" header carrying addr + 16 goes in before that pair, splitting
                    // the line into two 16-byte blocks.
                    if (j >= 8) {
                        if (j == 40) {

                            // 插入下一段16字节数据的地址头
                            values.add("20");

                            // Addition binds tighter than &, so this masks addr + 16. For 0x12F8
                            // that is 0x1308, which emits "13" then "08".
                            values.add(String.format("%02X", (addr + 1 * 16 & 0xFF00) >> 8));
                            values.add(String.format("%02X", (addr + 1 * 16 & 0xFF)));
                            values.add(s.substring(j, j + 2));
                        } else {
                            values.add(s.substring(j, j + 2));
                        }
                    }
                }

                byte[] crcData = new byte[crcBytes.size()];
                for (int j = 0; j < crcBytes.size(); j++) crcData[j] = crcBytes.get(j);
                Log.e(TAG, "processUvsFile: " + BLEService.bytesToHex(crcData));
                // The CRC-8 of crcBytes must equal the record's last pair. Any mismatch rejects the
                // whole file.
                if (FileParsing.CRC8calculateChecksum(crcData) != Integer.parseInt(s.substring(s.length() - 2), 16)) return null; //校验失败
            }
        }
        Log.e(TAG, "processUvsFile: str1  " + values.size());

        byte[] result = new byte[values.size()];
        for (int i = 0; i < values.size(); i++) {
            result[i] = (byte) Integer.parseInt(values.get(i), 16);
        }
        return result;
    }

    /**
     * 计算CRC-8校验和
     * @param data 需要计算校验和的字节数组
     * @return 计算得到的CRC-8校验和
     */
    public static int CRC8calculateChecksum(byte data[]) {

        // The register starts at 0, and there is no bit reflection and no final XOR.
        int crc = 0;

        // 遍历每个字节
        for (byte b : data) {
            // b is sign-extended, so bits above 7 may be set. Only bit 0x80 is tested and the
            // return masks to 8 bits, so those high bits never reach the result.
            crc ^= b; // 将当前字节与CRC值异或
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x80) != 0) {
                    crc = (crc << 1) ^ POLYNOMIAL; // 如果最高位为1，则左移并与多项式异或
                } else {
                    crc <<= 1; // 否则仅左移
                }
            }
        }

        // Example: for {0x01}, seven shifts reach 0x80 and the eighth gives 0x100 ^ 0xE7, which
        // masks to 0xE7.
        return crc & 0xFF; // 返回8位CRC值
    }

    /**
     * 从Uri获取文件路径
     * @param context 上下文对象
     * @param uri 文件的Uri地址
     * @return 返回文件的路径，如果获取失败则返回null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // 使用Document Provider获取路径
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Only URIs from the external storage documents provider are mapped. Every other URI,
            // document or not, ends at the null below.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as "primary:Download/fw.hex" splits into a volume and a
                // relative path. "primary" maps under the external storage root, giving
                // ".../Download/fw.hex".
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    // 非primary类型的存储设备（如SD卡）
                    String realPath = getStorageDefinition(context, type);
                    if (realPath != null) {
                        return realPath + "/" + split[1];
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取存储设备的定义
     * @param context 上下文对象
     * @param type 存储设备类型
     * @return 返回存储设备的路径，如果获取失败则返回null
     */
    private static String getStorageDefinition(Context context, String type) {
        // 查询内容解析器以获取存储设备的定义
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA},
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE +
                        " AND " + MediaStore.Files.FileColumns.DATA + " LIKE ?",
                new String[]{"%/" + type + "%"}, null);
        // Returns the DATA value of the first MediaStore row whose path contains "/" + type, cut
        // after that segment, i.e. the volume's root. A null or empty cursor gives null.
        if (cursor != null) {
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            if (cursor.moveToFirst()) {
                String path = cursor.getString(dataIndex);
                cursor.close();
                // Example: for type "1234-ABCD" and path "/storage/1234-ABCD/Download/a", the
                // index 8 plus 10 cuts at 18, giving "/storage/1234-ABCD".
                return path.substring(0, path.indexOf("/" + type) + type.length() + 1);
            }
            cursor.close();
        }
        return null;
    }

    /**
     * 判断Uri是否为外部存储文档
     * @param uri 文件的Uri地址
     * @return 返回是否为外部存储文档
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }




}
