package com.pelbelio.king.data.event

/**
 * Asks the main screen to show the WeChat QR code dialog.
 */
class ShowQrCodeEvent
