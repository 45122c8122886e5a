package com.norvetra.app.home.model;

/***
 * 首页模块
 */
public class HomeModel {

}
