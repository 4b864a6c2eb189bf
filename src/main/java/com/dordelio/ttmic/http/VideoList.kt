/*
 * One video entry, used as the element type of VideoListResp rows.
 */
package com.dordelio.ttmic.http

import java.io.Serializable

class VideoList : Serializable {
    /**
     * Only non-nullable field here; every other property may be null.
     */
    var picturePath: String="" //封面
    var worksId: String?=""     // 视频id
    var title: String?=""//标题
    var comment: Int?=0
    var forward: Int?=0
    var upvote: Int?=0//点赞
    var dataPath: String?=""//视频实际数据地址
}
