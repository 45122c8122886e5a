/*
 * Empty class with no fields, methods or supertype beyond Object, holding no data.
 */
package com.norvetra.app.norvetra.bean;

public class MyMessageDeatailSysBean {
}
