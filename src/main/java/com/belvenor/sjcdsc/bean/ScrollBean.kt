package com.belvenor.sjcdsc.bean

/** The notice lines of the home screen: {data: [line, ...]}. */
class ScrollBean(val data: List<String>?)
