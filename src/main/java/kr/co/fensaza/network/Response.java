/*
 * Common base type for the download results passed to ListCallback.
 */
package kr.co.fensaza.network;

public abstract class Response {
}
