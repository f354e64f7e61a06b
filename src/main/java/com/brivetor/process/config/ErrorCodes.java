/*
 * Integer error codes grouped by origin (video, common, service, business), plus the catch-all
 * errNone; within each hex block the codes count up by one from the block's base value.
 */
package com.brivetor.process.config;

/**
 * Being abstract, the class cannot be instantiated; codes are read as static fields.
 */
public abstract class ErrorCodes {
    /**
     * The fields are not final, so they are not compile-time constants: they cannot serve as
     * switch case labels, and any code can reassign them.
     */
    public static int errVod1 = 10020001;

    // er vod
    public static int errVod3 = 10020003;

    // error from common
    public static int errCommon0 = 0x00989680;
    public static int errCommon1 = 0x00989681;
    public static int errCommon2 = 0x00989682;
    public static int errCommon3 = 0x00989683;
    public static int errCommon4 = 0x00989684;
    public static int errCommon5 = 0x00989685;
    public static int errCommon6 = 0x00989686;
    public static int errCommon7 = 0x00989687;
    public static int errCommon8 = 0x00989688;
    public static int errCommon9 = 0x00989689;
    public static int errCommon10 = 0x0098968A;

// error from service
    public static int errService0 = 0x01312D00;
    public static int errService1 = 0x01312D01;
    public static int errService2 = 0x01312D02;
    public static int errService3 = 0x01312D03;
    public static int errService4 = 0x01312D04;

// errBiz
    public static int errBiz1 = 0x01C9C381;
    public static int errBiz2 = 0x01C9C382;
    public static int errBiz3 = 0x01C9C383;
    public static int errBiz4 = 0x01C9C384;
    public static int errBiz5 = 0x01C9C385;
    public static int errBiz6 = 0x01C9C386;
    public static int errBiz7 = 0x01C9C387;
    public static int errBiz8 = 0x01C9C388;
    public static int errBiz9 = 0x01C9C389;
    public static int errBiz10 = 0x01C9C38A;
    public static int errBiz11 = 0x01C9C38B;
    public static int errBiz12 = 0x01C9C38C;
    public static int errBiz13 = 0x01C9C38D;
    public static int errBiz14 = 0x01C9C38E;
    public static int errBiz15 = 0x01C9C38F;
    public static int errBiz16 = 0x01C9C390;
    public static int errBiz17 = 0x01C9C391;
    /**
     * Placed outside the consecutive errBiz run, which a new business code would extend after
     * errBiz17.
     */
    public static int errBizUnknown = 0x01C9C3E3;

    // just error
    public static int errNone = -100;
}
