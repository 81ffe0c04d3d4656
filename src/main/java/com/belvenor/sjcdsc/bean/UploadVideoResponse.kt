package com.belvenor.sjcdsc.bean

/** A plain answer of the server (upNum, login, openVip): status 1 is success, msg says why not. */
class UploadVideoResponse(val status: Int, val msg: String?)
