package com.melrador.ddenglish.activity;

/**
 * 播放模式
 *
 */
enum PictureBookPlayMode {
	single_cicle,//单句循环
	order_play//顺序播放
}
