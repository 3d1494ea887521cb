/*
 * Declares the Retrofit endpoints the app calls on its story server: category and ranking lookups,
 * story search and detail, chapter lists and chapter content, comments, ratings, follows, account
 * and profile changes, payments and notifications. Each method only builds a Call, and nothing is
 * sent until the caller runs execute or enqueue on it. A Call is single-use, so a retry needs
 * clone(). GET methods put their arguments in the query string, and FormUrlEncoded POSTs put Field
 * arguments in the form body. The interface keeps no state, so every authenticated call must be
 * given its token.
 */
package app.api;

import app.story.model.BannerResponse;
import app.story.model.CardEnvelope;
import app.story.model.CategoryListResponse;
import app.story.model.HomeResponse;
import app.story.model.ChapterListResponse3;
import app.story.model.ChapterPageResponse;
import app.story.model.CommentDataWrapper;
import app.story.model.CommentResponse;
import app.story.model.CommentsResponse;
import app.story.model.ContentResponse;
import app.story.model.DetailDataWrapper;
import app.story.model.SplashResponse;
import app.story.model.InventoryResponse;
import app.story.model.ItemsResponse;
import app.story.model.LinkListResponse;
import app.story.model.NewsDetailResponse;
import app.story.model.NewsListResponse;
import app.story.model.NotificationListResponse;
import app.story.model.PagedResponse;
import app.story.model.ReviewResponse;
import app.story.model.StatusMessage;
import app.story.model.StatusResponse;
import app.story.model.StoryDetailResponse;
import app.story.model.StoryListResponse;
import app.story.model.SuccessTextResponse;
import app.story.model.TextDataResponse;
import app.story.model.TextHolder;
import app.story.model.TextResponse;
import app.story.model.TextResponse2;
import app.story.model.TextSuccessReply;
import app.story.model.TextSuccessResponse;
import app.story.model.TextSuccessResult;
import app.story.model.TextValue;
import app.story.model.TransactionListResponse;
import app.story.model.UserProfileResponse;
import app.story.model.UserResponse;
import app.story.model.ArtifactListResponse;

import com.alvilix.sieuhay.model.BuyChapVipDataModel;
import com.alvilix.sieuhay.model.PaymentResultModel;
import com.alvilix.sieuhay.model.RefreshDataModel;
import com.alvilix.sieuhay.model.UserDataModel;
import com.alvilix.sieuhay.model.UserDataRegisterModel;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * Every method sends this header under the literal name ContentType. For POSTs the body format
     * comes from FormUrlEncoded or Multipart, which make Retrofit set its own Content-Type. The
     * leading slash makes Retrofit resolve each path from the base URL's host root, dropping any
     * path in the base URL.
     */
    @Headers("ContentType: application/json")
    @GET("/api/story/getlisttheloaiinweb")
    Call<CategoryListResponse> getCategories();

    /**
     * type is sent as a query parameter, so getRanking(2) requests
     * /api/thanhvien/getinfobxh?type=2.
     */
    @Headers("ContentType: application/json")
    @GET("/api/thanhvien/getinfobxh")
    Call<BannerResponse> getRanking(@Query("type") int type);

    /**
     * Int arguments are sent as decimal text in the form body: listReviews(1, 20) sends
     * ipage=1&ipagesize=20.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/newstory/listReview")
    Call<ReviewResponse> listReviews(@Field("ipage") int ipage, @Field("ipagesize") int ipagesize);

    @Headers("ContentType: application/json")
    @GET("/api/newstory/getsplashscreen")
    Call<SplashResponse> getSplashScreen(@Query("") String query);

    /**
     * key is escaped by the form encoding, so spaces and non-ASCII letters in a search term never
     * go out raw.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/story/timkiemtruyen")
    Call<StoryListResponse> searchStories(@Field("key") String key, @Field("page") int page, @Field("pagesize") int pagesize);

    /**
     * The paging fields here are page and pagesize, not ipage and ipagesize as in other calls. The
     * annotation string is the wire name, so Java parameters can be renamed but annotation values
     * cannot.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/story/listcommentbychap")
    Call<CommentDataWrapper> listChapterComments(@Field("postid") String postid, @Field("commenttype") int commenttype, @Field("page") int page, @Field("pagesize") int pagesize);

    /**
     * The Java parameter tagId goes out as tlid and page as ipage, because only the annotation
     * text reaches the server.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/story/getdanhsachtruyen")
    Call<StoryListResponse> listStoriesByTag(@Field("tlid") String tagId, @Field("status") int status, @Field("sort") int sort, @Field("ipage") int page, @Field("ipagesize") int pagesize);

    /**
     * token becomes the Authorization header exactly as passed, so any scheme prefix must already
     * be in the string.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/newstory/ListChapterBuyedByUser")
    Call<PagedResponse> listBoughtChapters(@Field("userid") String userid, @Field("ipage") int ipage, @Field("ipagesize") int ipagesize, @Header("Authorization") String token);

    /**
     * The rating travels as the int field ratestart, next to the free-text ratecontent.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/story/postrating")
    Call<TextResponse2> postRating(@Field("userid") String userid, @Field("ratestart") int ratestart, @Field("ratecontent") String ratecontent, @Field("storyid") String storyId, @Header("Authorization") String token);

    /**
     * Mixes a query parameter with the Authorization header, so the token stays out of the URL.
     */
    @Headers("ContentType: application/json")
    @GET("/api/thanhvien/getdetailuser")
    Call<UserProfileResponse> getUserDetail(@Query("userid") String userid, @Header("Authorization") String token);

    /**
     * Sends no Authorization header. The amount is sent in the field mount and the charge kind in
     * type_charge.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/newstory/NapTienChuyenKhoan")
    Call<CardEnvelope> transferBank(@Field("userid") String userid, @Field("username") String username, @Field("mount") int mount, @Field("type_charge") int type_charge);

    /**
     * Returns the same ChapterListResponse3 as listChapters, adding userid and the token to the
     * same paging and sort fields.
     */
    @Headers("ContentType: application/json")
    @GET("/api/ios/getlistchapterlogged")
    Call<ChapterListResponse3> listLoggedChapters(@Query("userid") String userid, @Query("sStoryID") String sStoryID, @Query("ipage") int page, @Query("ipagesize") int pagesize, @Query("sort") int sort, @Header("Authorization") String token);

    /**
     * status is an int flag sent with storyid and userid; the caller decides its value.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/story/posttheodoitruyen")
    Call<ContentResponse> followStory(@Field("storyid") String storyId, @Field("userid") String userId, @Field("status") int status, @Header("Authorization") String token);

    /**
     * The field names here are upper case (PHAPBAOID, USERID) and must stay that way, because form
     * names are sent exactly as annotated.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/thanhvien/muaphapbao")
    Call<TextSuccessReply> buyPhapBao(@Field("PHAPBAOID") String phapBaoId, @Field("USERID") String userId, @Header("Authorization") String token);

    /**
     * numberknb is sent as an int. The reply is parsed as BuyChapVipDataModel, from a different
     * package than most responses.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/ios/muachapvipios")
    Call<BuyChapVipDataModel> buyVipChapter(@Field("userid") String userid, @Field("storyid") String storyid, @Field("chapid") String chapid, @Field("numberknb") int numberknb, @Header("Authorization") String token);

    /**
     * The file part carries its own name and filename, so Part takes no name here; Retrofit allows
     * that only for a MultipartBody.Part argument. The client-id and client-secret headers come
     * from clI and clK.
     */
    @Headers("ContentType: application/json")
    @POST("/api/thanhvien/uploadavatar")
    @Multipart
    Call<TextValue> uploadAvatar(@Header("client-id") String clI, @Header("client-secret") String clK, @Header("Authorization") String token, @Part MultipartBody.Part partFile);

    /**
     * Sends the old and new passwords as the form fields oldpassword and newpassword, with userid
     * and the token.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/thanhvien/changepassword")
    Call<StatusResponse> changePassword(@Field("userid") String userid, @Field("oldpassword") String oldpassword, @Field("newpassword") String newpassword, @Header("Authorization") String token);

    /**
     * posttype is the only int field; all the others, including both names, are strings.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/story/LikePost")
    Call<TextResponse> likePost(@Field("postid") String postId, @Field("postname") String postName, @Field("userid") String userId, @Field("username") String username, @Field("posttype") int posttype, @Header("Authorization") String token);

    /**
     * The seven arguments map one to one onto form fields. The field name provinderCode must match
     * exactly as written, and menhgiathe is sent as an int.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/newstory/NapTheDienThoai")
    Call<PaymentResultModel> topUpPhoneCard(@Field("userid") String userId, @Field("username") String username, @Field("mapin") String mapin, @Field("maseri") String maseri, @Field("menhgiathe") int menhgiathe, @Field("provinderCode") String provinderCode, @Header("Authorization") String token);

    /**
     * Sent without an Authorization header; gioitinh and mamay travel as strings.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/thanhvien/register")
    Call<UserDataRegisterModel> registerUser(@Field("username") String username, @Field("password") String password, @Field("gioitinh") String gioitinh, @Field("email") String email, @Field("mamay") String mamay);

    /**
     * commenttype is a String here but an int in listChapterComments. Both reach the server as
     * text, so the Java type only changes what callers pass.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/story/postcomment")
    Call<CommentResponse> postComment(@Field("userid") String userId, @Field("postid") String postId, @Field("commenttype") String commenttype, @Field("commentcontent") String commentcontent, @Field("commentparentid") String commentparentid, @Header("Authorization") String token);

    /**
     * Uses the ios path and returns UserResponse, while updateAdvancedInfo returns StatusMessage.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/ios/updateinfobasicios")
    Call<UserResponse> updateBasicInfo(@Field("userid") String userid, @Field("danhhieu") String danhhieu, @Field("ngaysinh") String ngaysinh, @Field("gioitinh") String gioitinh, @Field("diachi") String diachi, @Field("email") String email, @Header("Authorization") String token);

    /**
     * Takes thirteen String form fields besides the token. Because they are all Strings, swapping
     * two arguments at a call site still compiles and sends the wrong data.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/thanhvien/updateinfoadvance")
    Call<StatusMessage> updateAdvancedInfo(@Field("userid") String userid, @Field("cunghoangdao") String cunghoangdao, @Field("nhommau") String nhommau, @Field("sothich") String sothich, @Field("trangmangxahoi") String trangmangxahoi, @Field("tinhcach") String tinhcach, @Field("kynang") String kynang, @Field("diadiemyeuthich") String diadiemyeuthich, @Field("monanyeuthich") String monanyeuthich, @Field("thantuong") String thantuong, @Field("baihatyeuthich") String baihatyeuthich, @Field("monthethaoyeuthich") String monthethaoyeuthich, @Field("tubachbanthan") String tubachbanthan, @Header("Authorization") String token);

    /**
     * An unauthenticated paged list that uses ipage and ipagesize.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/newstory/listcomment")
    Call<CommentsResponse> listGeneralComments(@Field("ipage") int ipage, @Field("ipagesize") int ipagesize);

    /**
     * Four endpoints return StoryDetailResponse: by sStoryID, by sStoryID when logged in, by
     * storynamek, and by storynamek when logged in. Choose one by whether a token and an id are
     * available.
     */
    @Headers("ContentType: application/json")
    @GET("/api/story/getdetailstory")
    Call<StoryDetailResponse> getStoryDetail(@Query("sStoryID") String sStoryID);

    /**
     * A GET with no token that pages with page and pagesize, filtered by boxid.
     */
    @Headers("ContentType: application/json")
    @GET("/api/thanhvien/getlisttininbox")
    Call<NewsListResponse> listNews(@Query("boxid") String boxid, @Query("page") int page, @Query("pagesize") int pagesize);

    /**
     * sort is passed straight through as an int; there is no userid or token, unlike
     * listLoggedChapters.
     */
    @Headers("ContentType: application/json")
    @GET("/api/ios/getlistchapter")
    Call<ChapterListResponse3> listChapters(@Query("sStoryID") String sStoryID, @Query("ipage") int ipage, @Query("ipagesize") int ipagesize, @Query("sort") int sort);

    /**
     * The reply is a DetailDataWrapper, whose data field holds the FollowData.
     */
    @Headers("ContentType: application/json")
    @GET("/api/story/gettruyentheodoi")
    Call<DetailDataWrapper> listFollowedStories(@Query("userid") String userid, @Query("ipage") int ipage, @Query("ipagesize") int ipagesize, @Header("Authorization") String token);

    /**
     * The credentials travel in the single field enc and the client id in the clientid header; the
     * caller builds enc.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/thanhvien/login")
    Call<UserDataModel> login(@Field("enc") String en, @Header("clientid") String clientId);

    @Headers("ContentType: application/json")
    @GET("/api/story/getdetailstorybynameklogged")
    Call<StoryDetailResponse> getStoryDetailByName(@Query("userid") String userid, @Query("storynamek") String storynamek, @Header("Authorization") String token);

    /**
     * Sends the app's versionName and versionCode along with the chapter and user ids.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/story/getDetailChapterPostSec")
    Call<ChapterPageResponse> getChapterDetailSecure(@Field("sChapterID") String sChapterID, @Field("userid") String userid, @Field("versionName") String versionName, @Field("versionCode") int versionCode, @Header("Authorization") String token);

    /**
     * The Java names chapterId, title and content go out as chapid, chaptitle and reportcontent.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/story/postreportchaptererror")
    Call<SuccessTextResponse> reportChapterError(@Field("chapid") String chapterId, @Field("userid") String userId, @Field("username") String username, @Field("chaptitle") String title, @Field("reportcontent") String content, @Header("Authorization") String token);

    @Headers("ContentType: application/json")
    @GET("/api/story/getdetailstorybynamek")
    Call<StoryDetailResponse> getStoryDetailByNameK(@Query("storynamek") String storynamek);

    /**
     * A paged, token-protected GET; both paging values go in the query string.
     */
    @Headers("ContentType: application/json")
    @GET("/api/story/getthongbaothanhvien")
    Call<NotificationListResponse> listNotifications(@Query("userid") String userid, @Query("ipage") int ipage, @Query("ipagesize") int ipagesize, @Header("Authorization") String token);

    /**
     * The field name Email is capitalized, as in requestPasswordReset.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/thanhvien/resetdevice")
    Call<TextDataResponse> resetDevice(@Field("Email") String email, @Header("clientid") String clientId);

    /**
     * Uses the short field names cid and uid and returns the same ChapterPageResponse as
     * getChapterDetailSecure.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/ios/getdetailchapterios")
    Call<ChapterPageResponse> getChapterDetailIos(@Field("cid") String chapterId, @Field("uid") String userId, @Header("Authorization") String token);

    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/thanhvien/laylaimatkhau")
    Call<TextHolder> requestPasswordReset(@Field("Email") String email);

    /**
     * Pages with ipage and ipagesize in the form body, with the token as a header.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/newstory/GetListGiaoDich")
    Call<TransactionListResponse> listTransactions(@Field("userid") String userid, @Field("ipage") int ipage, @Field("ipagesize") int ipagesize, @Header("Authorization") String token);

    /**
     * ServerResponseCallback is the callback that handles this call's LinkListResponse.
     */
    @Headers("ContentType: application/json")
    @GET("/api/story/getlinkdownloadofstory")
    Call<LinkListResponse> getDownloadLink(@Query("chapid") String chapterId, @Header("Authorization") String token);

    @Headers("ContentType: application/json")
    @GET("/api/story/getdetailstorylogged")
    Call<StoryDetailResponse> getStoryDetailLogged(@Query("userid") String userid, @Query("sStoryID") String sStoryID, @Header("Authorization") String token);

    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/story/listemo ")
    Call<ItemsResponse> listEmoticons(@Field("") String field);

    /**
     * Url sets the target at call time: an absolute URL is used as given, and a relative one
     * resolves against the base URL. The reply is parsed as HomeResponse, as in loadHomeLogged.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST
    Call<HomeResponse> postToUrl(@Url String url, @Field("") String field);

    @Headers("ContentType: application/json")
    @GET("/api/thanhvien/getlistdanduoc")
    Call<ArtifactListResponse> listShopItems(@Query("") String query);

    /**
     * The user id goes out as the query key TVID.
     */
    @Headers("ContentType: application/json")
    @GET("/api/thanhvien/getlistphapbaouser")
    Call<InventoryResponse> listUserPhapBao(@Query("TVID") String userId, @Header("Authorization") String token);

    @Headers("ContentType: application/json")
    @GET("/api/thanhvien/getdetailtintuc")
    Call<NewsDetailResponse> getNewsDetail(@Query("tinid") String newsId);

    /**
     * The item id is sent as VPID, with the token as a header.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/thanhvien/sudungphapbao")
    Call<TextSuccessResult> usePhapBao(@Field("VPID") String itemId, @Header("Authorization") String token);

    /**
     * Takes no Authorization header. The whole payload goes in one field named data, and the reply
     * is RefreshDataModel.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/thanhvien/refreshtoken")
    Call<RefreshDataModel> refreshToken(@Field("data") String data);

    /**
     * The user id is sent as the upper-case field UID.
     */
    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/newstory/loadtrangchulogged")
    Call<HomeResponse> loadHomeLogged(@Field("UID") String userId, @Header("Authorization") String token);

    @Headers("ContentType: application/json")
    @FormUrlEncoded
    @POST("/api/thanhvien/logout")
    Call<TextSuccessResponse> logout(@Field("") String field, @Header("Authorization") String token);
}
