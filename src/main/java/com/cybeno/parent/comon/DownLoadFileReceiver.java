package com.cybeno.parent.comon;

/**
 * The type of VideoPlayActivity's receiver field, which nothing sets or reads.
 */
class DownLoadFileReceiver {
}
