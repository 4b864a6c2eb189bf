/*
 * Each constant selects which buttons, labels and callbacks UserDialog configures.
 */
package com.dordelio.ttmic.dialog

enum class UserDialogType {
    BlockMic,
    Block,
    Normal,
    Manager,
    KtvAdmin,
    RoomHost
}
