package com.dranono.snkr.entity;

public class SkcNftProList {
}
