/*
 * Declares the app's HTTP endpoints as a Retrofit service. Retrofit builds the implementation from
 * this interface, and each method sends a POST to its annotated path, serializing any @Body
 * argument as the request body. Every method returns an RxJava Observable of HttpResult, so a
 * result comes only after something subscribes, and the Retrofit instance needs an RxJava call
 * adapter. Several request and response classes are shared by more than one endpoint, so changing
 * one of those classes changes the JSON of every endpoint that uses it.
 */
package com.dordelio.ttmic.http

import com.google.gson.JsonObject

import io.reactivex.Observable

import per.aniao.baselib.base.HttpResult

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segment the base URL has.
 */
interface Api {

    /**
     * Sends no body. getProfile, getGiftList, hasOnline, getVerifyToken, loadBannerList and
     * getVersion also post without one.
     */
    @POST("/wht/user/wallet/info")
    fun getWallet(): Observable<HttpResult<ChargeListResp>>

    /**
     * register, login, wechatLogin, wechatReg and registerBindWechat all decode their data as
     * User.
     */
    @POST("/wht/reg")
    fun register(@Body info: RegisterRequest): Observable<HttpResult<User>>

    /**
     * SmsCode is also the body for validReg. Here the data is typed Any, so no response class
     * describes it.
     */
    @POST("/wht/sendSms")
    fun smsCode(@Body phone: SmsCode): Observable<HttpResult<Any>>

    @POST("/wht/validReg")
    fun validReg(@Body smsCode: SmsCode): Observable<HttpResult<RegStatus>>

    /**
     * The body is a Gson JsonObject that the caller builds, so its keys are not checked at compile
     * time. getRoomInfo, getLiveRoomInfo, getAudiences, getLiveSingerList, checkSingingStatus and
     * liveHostHeartBeat take the same kind of body.
     */
    @POST("/wht/live/closeLive")
    fun closeLive(@Body targetParam: JsonObject): Observable<HttpResult<Any>>

    @POST("/wht/user/get")
    fun getProfile(): Observable<HttpResult<ProfileResp>>

    /**
     * KickoutReq is also the body for judgeUp and kickOut.
     */
    @POST("/wht/match/dropMic")
    fun blockMic(@Body blockMic: KickoutReq): Observable<HttpResult<Any>>

    @POST("")
    fun joinMic(song: Song, isVideo: Boolean): Observable<HttpResult<Any>>

    @POST("/wht/match/userScore")
    fun getScore(@Body getScoreReq: GetScoreReq): Observable<HttpResult<GetScoreResp>>

    @POST("/wht/match/judgeUpperWheat")
    fun judgeUp(@Body kickoutReq: KickoutReq): Observable<HttpResult<JudgeUpResp>>

    @POST("/wht/match/judgeUserLeave")
    fun judgeDown(@Body id: Id): Observable<HttpResult<Any>>

    /**
     * Pairs with notifyBELeave, which sends only an Id and decodes a NotifyLeaveResp.
     */
    @POST("/wht/match/hostUpperWheat")
    fun notifyBE(@Body agreeHostUp: AgreeHostUp): Observable<HttpResult<AgreeHostUpResp>>

    @POST("/wht/match/hostUserLeave")
    fun notifyBELeave(@Body id: Id): Observable<HttpResult<NotifyLeaveResp>>

    @POST("/wht/match/vips")
    fun getVips(@Body ids: MatchFamilyId): Observable<HttpResult<VipResp>>

    /**
     * Overloaded by the nextSong that posts to /wht/live/nextSong. Kotlin picks the endpoint from
     * the argument type: an Id reaches this match path and decodes NextSongResp, while a NextSong
     * reaches the live path and decodes Any.
     */
    @POST("/wht/match/nextSong")
    fun nextSong(@Body id: Id): Observable<HttpResult<NextSongResp>>

    @POST("/wht/match/create")
    fun createMatch(@Body createGameRequest: CreateGameRequest): Observable<HttpResult<CreateGameResp>>

    @POST("/wht/match/home")
    fun getRoomInfo(@Body targetParam: JsonObject): Observable<HttpResult<EnterRoom>>

    @POST("/wht/home/lives")
    fun getRoomList(@Body roomListReq: RoomListReq): Observable<HttpResult<RoomListResp>>

    @POST("/wht/match/singer")
    fun getSongList(@Body songListRequest: SongListReq):Observable<HttpResult<SongListResp>>

    @POST("/wht/match/mic")
    fun setMicPermission(@Body micPermissionReq: MicPermissionReq) : Observable<HttpResult<Any>>

    @POST("/wht/match/setScore")
    fun sendScore(@Body sendScoreReq: SendScoreReq) : Observable<HttpResult<Any>>

    @POST("/wht/user/follow")
    fun follow(@Body id: UserId) : Observable<HttpResult<Any>>

    /**
     * Page is the paging body for both bill lists and for getFollows and getFans. Both bill
     * endpoints decode into BillResp.
     */
    @POST("/wht/user/wallet/coinRecords")
    fun getFoxCoinBill(@Body page: Page) : Observable<HttpResult<BillResp>>

    @POST("/wht/user/wallet/popularityRecords")
    fun getHeatBill(@Body page: Page) : Observable<HttpResult<BillResp>>

    @POST("/wht/live/tipOffLiveUser")
    fun tipOffLiveUser(@Body tipOffUserReq: TipOffUserReq) : Observable<HttpResult<Any>>

    @POST("/wht/live/tipOffLive")
    fun tipOffLive(@Body tipOffReq: TipOffReq) : Observable<HttpResult<Any>>

    @POST("/wht/goods/gift")
    fun getGiftList() : Observable<HttpResult<GiftResp>>

    @POST("/wht/live/giveGift")
    fun sendGift(@Body sendGiftReq: SendGiftReq) : Observable<HttpResult<Gift>>

    /**
     * Takes no body and, like createLive, decodes into CreateLiveResp.
     */
    @POST("/wht/live/judgeHasOnline")
    fun hasOnline() : Observable<HttpResult<CreateLiveResp>>

    @POST("/wht/live/create")
    fun createLive(@Body createLiveReq: CreateLiveReq) : Observable<HttpResult<CreateLiveResp>>

    @POST("/wht/live/room")
    fun getLiveRoomInfo(@Body targetParam: JsonObject) : Observable<HttpResult<LiveInfoResp>>

    @POST("/wht/live/viewer")
    fun getAudiences(@Body targetParam: JsonObject) : Observable<HttpResult<AudienceList>>

    /**
     * Decodes into SongListResp, the same class getSongList uses.
     */
    @POST("/wht/live/micList")
    fun getLiveSingerList(@Body targetParam: JsonObject) : Observable<HttpResult<SongListResp>>

    /**
     * checkSingingStatus and getSongInfo both decode into SongInfoResp.
     */
    @POST("/wht/live/isMyTurn")
    fun checkSingingStatus(@Body targetParam: JsonObject) : Observable<HttpResult<SongInfoResp>>

    @POST("/wht/live/songInfo")
    fun getSongInfo(@Body liveSongInfoReq: LiveSongInfoReq) : Observable<HttpResult<SongInfoResp>>

    @POST("/wht/live/startComment")
    fun startComment(@Body startComment: StartComment) : Observable<HttpResult<Any>>

    /**
     * Posts to the stopComment path, using the same BlankMicReq body type as setBlankMic.
     */
    @POST("/wht/live/stopComment")
    fun stopBlankMic(@Body blankMicReq: BlankMicReq) : Observable<HttpResult<Any>>

    /**
     * RoomManager is the body here and for setRoomManager and unsetRoomManager.
     */
    @POST("/wht/live/kickOutRoom")
    fun kickOutRoom(@Body kickOut: RoomManager) : Observable<HttpResult<Any>>

    @POST("/wht/live/setBlankMic")
    fun setBlankMic(@Body blankMicReq: BlankMicReq) : Observable<HttpResult<Any>>

    /**
     * liveStartSing and chooseLiveSong share both the request class and the LiveStartSingingResp
     * reply.
     */
    @POST("/wht/live/startSing")
    fun liveStartSing(@Body liveStartSingingReq: LiveStartSingingReq) : Observable<HttpResult<LiveStartSingingResp>>

    @POST("/wht/live/stopSing")
    fun liveStopSinging(@Body stopSingingReq: StopSingingReq) : Observable<HttpResult<Any>>

    @POST("/wht/live/chooseSong")
    fun chooseLiveSong(@Body liveStartSingingReq: LiveStartSingingReq): Observable<HttpResult<LiveStartSingingResp>>

    @POST("/wht/live/nextSong")
    fun nextSong(@Body nextSong: NextSong): Observable<HttpResult<Any>>

    @POST("/wht/user/applyVerifyToken")
    fun getVerifyToken(): Observable<HttpResult<VerifyToken>>

    @POST("/wht/song/list")
    fun songFilter(@Body getSongReq: GetSongReq) : Observable<HttpResult<GetSongResp>>

    @POST("/wht/match/chooseSong")
    fun chooseSong(@Body chooseSongReq: ChooseSongReq) : Observable<HttpResult<Any>>

    @POST("/wht/live/setRoomManager")
    fun setRoomManager(@Body setRoomManager: RoomManager) : Observable<HttpResult<Any>>

    @POST("/wht/live/unsetRoomManager")
    fun unsetRoomManager(@Body roomManager: RoomManager) : Observable<HttpResult<Any>>

    @POST("/wht/live/userQuitHome")
    fun userQuitHome(@Body liveId: LiveId) : Observable<HttpResult<Any>>

    /**
     * Takes a LiveId like userQuitHome, while liveHostHeartBeat takes a raw JsonObject.
     */
    @POST("/wht/live/liveMikeHealthCheck")
    fun liveMikeHealthCheck(@Body liveId: LiveId) : Observable<HttpResult<Any>>

    @POST("/wht/live/onUserUpdate")
    fun updateAudience(@Body updateUser: UpdateUser) : Observable<HttpResult<Any>>

    @POST("/wht/live/liveHealthCheck")
    fun liveHostHeartBeat(@Body targetParam: JsonObject): Observable<HttpResult<Any>>

    @POST("/wht/home/banners")
    fun loadBannerList(): Observable<HttpResult<BannerListResp>>

    @POST("/wht/common/getVersion")
    fun getVersion(): Observable<HttpResult<VersionResp>>

    @POST("/wht/upload/applyUploadToken")
    fun getQiniuToken(@Body qiniuTokenReq: QiniuTokenReq): Observable<HttpResult<QiniuTokenResp>>

    @POST("/wht/user/edit")
    fun editProfile(@Body editProfileReq: EditProfileReq): Observable<HttpResult<ProfileResp>>

    @POST("/wht/user/wallet/withdrawApply")
    fun withdrawApply(@Body withdrawReq: WithdrawReq): Observable<HttpResult<Any>>

    @POST("/wht/user/wallet/preRecharge")
    fun wepayPrePay(@Body rechargeOptionReq: RechargeOptionReq): Observable<HttpResult<WepayPrePay>>

    /**
     * Types its data as Any, unlike the other login calls, which decode User.
     */
    @POST("/wht/thirdPartyLogin")
    fun thirdPartyLogin(@Body thirdPartLoginReq: ThirdPartLoginReq): Observable<HttpResult<Any>>

    @POST("/wht/login")
    fun login(@Body login: LoginRequest): Observable<HttpResult<User>>

    /**
     * Takes a BindWeChatReq, the same body type that bindWeChat sends to the wallet path.
     */
    @POST("/wht/wechatLogin")
    fun wechatLogin(@Body bindWeChatReq: BindWeChatReq): Observable<HttpResult<User>>

    @POST("/wht/wechatReg")
    fun wechatReg(@Body wechatRegisterReq: WechatRegisterReq): Observable<HttpResult<User>>

    @POST("/wht/wechatBind")
    fun registerBindWechat(@Body registerBindWechat: RegisterBindWechat): Observable<HttpResult<User>>

    @POST("/wht/user/wallet/bindWechatWithdraw")
    fun bindWeChat(@Body bindWeChatReq: BindWeChatReq): Observable<HttpResult<Any>>

    @POST("/wht/match/kickOutUser")
    fun kickOut(@Body kickoutReq: KickoutReq): Observable<HttpResult<Any>>

    /**
     * getFollows and getFans page the same way but decode into FollowResp and FansResp.
     */
    @POST("/wht/user/myFollows")
    fun getFollows(@Body page: Page): Observable<HttpResult<FollowResp>>

    @POST("/wht/user/myFans")
    fun getFans(@Body page: Page): Observable<HttpResult<FansResp>>

    @POST("/wht/works/list")
    fun getVideoList(@Body videoListReq: VideoListReq) : Observable<HttpResult<VideoListResp>>

    /**
     * Sends the same VerifyToken class that getVerifyToken returns, and its reply data is typed
     * Any.
     */
    @POST("/wht/user/aliyunAuditNotify")
    fun postVerifyToken(@Body verifyToken: VerifyToken): Observable<HttpResult<Any>>
}
