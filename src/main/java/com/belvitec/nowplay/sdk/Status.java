/*
 * Plain enum of three named states, with no fields or methods.
 */
package com.belvitec.nowplay.sdk;

public enum Status {
    NONE, FOREGROUND, BACKGROUND
}
