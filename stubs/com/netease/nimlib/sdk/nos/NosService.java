/* Stand-in for the NetEase IM SDK's NosService: file "upload" to the in-memory IM cloud (NIMClient). */
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;

import java.io.File;

public interface NosService {

    /** Answers "file://" + the file's absolute path, or 414 if the file does not exist. */
    AbortableFuture<String> upload(File file, String mimeType);
}
