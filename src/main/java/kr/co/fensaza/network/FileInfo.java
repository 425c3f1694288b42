/*
 * Pairs the address to download with the local file path to save it under.
 */
package kr.co.fensaza.network;

public class FileInfo {
    public final String path;
    public final String url;

    public FileInfo(String path, String url) {
        this.path = path;
        this.url = url;
    }
}
