/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.norvetra.app.norvetra.bean;

public class MyMessageDeatailSubBean {
}
