package com.dranono.snkr.entity;

/**
 * A withdrawal record: the same address, amount and time as a deposit record.
 */
public class Withdraw extends Deposit {
}
