package com.seltalor.audio.sleeptracker;

/**
 * Severity grades, declared from normal up to serious.
 */
public enum OsahsRiskLevel {
    NORMAL,             //正常
    SLIGHT,             //轻度
    MEDIUM,             //中度
    SERIOUS,            //重度
}
