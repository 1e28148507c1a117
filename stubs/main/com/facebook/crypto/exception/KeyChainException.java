// Stand-in for Conceal's KeyChainException (com.facebook.conceal): the key chain gave no key.
package com.facebook.crypto.exception;

public class KeyChainException extends Exception {
}
