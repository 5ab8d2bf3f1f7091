/*
 * Declares a type with no fields or methods, so an instance carries no data.
 */
package com.dranono.snkr.entity;

public class NfcScanResult {
}
