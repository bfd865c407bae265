/*
 * Reads a local file as an ExoPlayer data source, and for files ending in .x3m or .x2m replaces
 * the encrypted leading block with a decrypted copy held in memory. open() opens the file, records
 * its length, reads and decrypts that block when the file is long enough, then seeks to the
 * requested position and works out how many bytes remain. read() serves bytes from the decrypted
 * copy while the file pointer is still inside the block, and skips the same count in the file so
 * both stay in step; after that it reads the file directly. close() releases the file and ends the
 * transfer only if open() got as far as starting it.
 */
package com.ximalaya.ting.android.exoplayer.datasource;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.exoplayer.exception.FileEOFException;
import com.ximalaya.ting.android.player.MediadataCrytoUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class XmFileDataSource extends BaseDataSource {

    /**
     * Used only by the .x3m branch of open(); it stays null when the no-argument constructor is
     * used.
     */
    public Context context;

    /**
     * Calls this() first so the base class is set up as a non-network source before the context is
     * stored.
     */
    public XmFileDataSource(Context context) {
        this();
        this.context = context;
    }

    public static class FileDataSourceException extends IOException {
        public FileDataSourceException(IOException cause) {
            super(cause);
        }

        public FileDataSourceException(String message, IOException cause) {
            super(message, cause);
        }
    }

    @Nullable public RandomAccessFile file;
    @Nullable public Uri uri;
    public long bytesRemaining;
    public boolean opened;
    public byte[] decryptedHeader;  // 文件解码出来的头部信息
    public long fileLength; // 用于检查文件完整性。

    public XmFileDataSource() {
        super(/* isNetwork= */ false);
    }

    /**
     * Opens the path read-only; when the file is missing and the Uri carries a query or fragment,
     * the wrapped exception explains that those parts were probably split off the real path.
     */
    public static RandomAccessFile openFile(Uri uri) throws FileDataSourceException {
        try {
            return new RandomAccessFile(Assertions.checkNotNull(uri.getPath()), "r");
        } catch (FileNotFoundException e) {
            if (!TextUtils.isEmpty(uri.getQuery()) || !TextUtils.isEmpty(uri.getFragment())) {
                throw new FileDataSourceException(
                        String.format(
                                "uri has query and/or fragment, which are not supported. Did you call Uri.parse()"
                                        + " on a string containing '?' or '#'? Use Uri.fromFile(new File(path)) to"
                                        + " avoid this. path=%s,query=%s,fragment=%s",
                                uri.getPath(), uri.getQuery(), uri.getFragment()),
                        e);
            } else {
                throw new FileDataSourceException(e);
            }
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        try {
            uri = dataSpec.uri;

            transferInitializing(dataSpec);
            file = openFile(uri);
            // 设置文件长度，用于对文件完整性进行判读。
            fileLength = file.length();
            // 判断当前播放的播放是否为 X3M 或 X2M 格式
            String path = uri.getPath();
            // Cleared on every open so a header decrypted for an earlier file is never served for
            // this one.
            decryptedHeader = null;
            // Files shorter than the block, or with other extensions, get no header and are read
            // as plain bytes; readFully leaves the pointer at the end of the block, which the seek
            // below then replaces.
            if (fileLength >= MediadataCrytoUtil.ENCRYPT_DATA_LENGTH && (path.endsWith(".x3m") || path.endsWith(".x2m"))) {
                byte[] bytes = new byte[MediadataCrytoUtil.ENCRYPT_DATA_LENGTH];
                file.readFully(bytes);
                if (path.endsWith(".x3m")) {
                    decryptedHeader = EncryptUtil.h(context).d(context, bytes);
                } else if (path.endsWith(".x2m")) {
                    decryptedHeader = com.ximalaya.ting.android.player.MediadataCrytoUtil.getInstance().decryptData(bytes);
                }
            }
            // read() decides between header and file by this pointer, so the seek must come after
            // the header read.
            file.seek(dataSpec.position);

            // With length unset, a 1000-byte file opened at position 200 gives 800; a position
            // past the end gives a negative value and is rejected below.
            bytesRemaining = dataSpec.length == C.LENGTH_UNSET
                    ? fileLength - dataSpec.position : dataSpec.length;
            // 剩余长度为负或文件为空时抛出异常
            if (bytesRemaining >= 0 && fileLength > 0) {
            } else {
                // Thrown for an empty file or a negative remaining count, so opened stays false
                // and no transfer is started.
                throw new FileEOFException("exception: fileLen: " + fileLength
                        + ", bytesRemaining: " + bytesRemaining);
            }

        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }

        // Set only after every check passes, so close() reports a transfer end only for a transfer
        // that was started.
        opened = true;
        transferStarted(dataSpec);

        return bytesRemaining;
    }



    @Override
    public void close() throws FileDataSourceException {
        // The finally block nulls the file and ends the transfer even when closing throws.
        uri = null;
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        } finally {
            file = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    @Override
    @Nullable
    public Uri getUri() {
        return uri;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws FileDataSourceException {
        // A zero-length request returns 0 before the end check, as the DataSource contract
        // expects.
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int bytesRead;
        // The position is taken from the file pointer, which the header branch also moves
        // forward. For example, a pointer at 100 means reading continues at byte 100.
        long readed;
        try {
            readed = Util.castNonNull(file).getFilePointer();
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }
        // 如果还在读取头部，直接从内存中已解密的头部读取，文件里的头部是加密内容。
        if (decryptedHeader != null && readed < MediadataCrytoUtil.ENCRYPT_DATA_LENGTH) {
            // If the block is N bytes, the pointer is at N minus 10 and 4096 bytes are asked for,
            // only 10 are copied; the next call reads from the file, so one call never mixes
            // header and file bytes.
            bytesRead = (int) Math.min(MediadataCrytoUtil.ENCRYPT_DATA_LENGTH - readed, readLength);
            System.arraycopy(decryptedHeader, (int) readed, buffer, offset, bytesRead);
            // 当使用 decryptedHeader 读取时，文件的读取位置同样后移 bytesRead 位
            try {
                file.skipBytes(bytesRead);
            } catch (IOException e) {
                throw new FileDataSourceException(e);
            }
        } else {
                try {
                    // Capped by bytesRemaining so the read stops at the requested length; the cast
                    // is safe because the result is at most readLength.
                    int length = (int) Math.min(bytesRemaining, readLength);
                    bytesRead = Util.castNonNull(file).read(buffer, offset, length);
                } catch (IOException e) {
                    throw new FileDataSourceException(e);
                }
        }
        // A -1 from the file at its end is not subtracted and is returned as is, which equals
        // C.RESULT_END_OF_INPUT.
        if (bytesRead > 0) {
            bytesRemaining -= bytesRead;
            bytesTransferred(bytesRead);
        }

        return bytesRead;
    }
}
