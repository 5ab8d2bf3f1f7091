package com.dranono.snkr.entity;

public class MarketOrder {
}
