/*
 * A result carrying text, either SUCCESS or an error description, which toString returns
 * unchanged.
 */
package kr.co.fensaza.network;

public class StringResponse extends Response {
    private final String text;

    public StringResponse(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
