package com.dranono.snkr.entity;

public class Withdraw {
}
