package com.dranono.snkr.entity;

public class Deposit {
}
