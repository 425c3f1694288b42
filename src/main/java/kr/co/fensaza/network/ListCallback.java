/*
 * Receives a FileAction's results on the main thread, one per file, in the order they were queued.
 */
package kr.co.fensaza.network;

import java.util.List;

public interface ListCallback {
    void onResponse(FileAction fa, List<Response> responses);
}
