/*
 * Declares the backend HTTP endpoints that Retrofit turns into a working client when
 * RetrofitClient calls retrofit.create on this interface. Every method is a POST; all except
 * uploadFile send one caller-built RequestBody, and uploadFile sends a single multipart part. Each
 * reply is decoded into a BaseResp envelope and delivered as LiveData. That depends on the
 * LiveDataCallAdapterFactory and the BaseResp Gson deserializer that RetrofitClient registers.
 * Path strings are resolved against the base URL set there.
 */
package app.network;

import androidx.lifecycle.LiveData;

import com.dranono.snkr.entity.AddOrder;
import com.dranono.snkr.entity.Address;
import com.dranono.snkr.entity.AddressReviewInfo;
import com.dranono.snkr.entity.AlipayInfo;
import com.dranono.snkr.entity.Balance;
import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.ClaimReviewInfo;
import com.dranono.snkr.entity.ConfirmOrderInfo;
import com.dranono.snkr.entity.DepositAddress;
import com.dranono.snkr.entity.LoginInfo;
import com.dranono.snkr.entity.MarketBrandAndCategory;
import com.dranono.snkr.entity.MarketOrder;
import com.dranono.snkr.entity.MarketProduct;
import com.dranono.snkr.entity.MarketSkcDtl;
import com.dranono.snkr.entity.MarketSkcNft;
import com.dranono.snkr.entity.MarketSkuList;
import com.dranono.snkr.entity.MintBrand;
import com.dranono.snkr.entity.MintCategory;
import com.dranono.snkr.entity.MintProduct;
import com.dranono.snkr.entity.NfcKey;
import com.dranono.snkr.entity.NfcScanResult;
import com.dranono.snkr.entity.Notification;
import com.dranono.snkr.entity.OrderDetail;
import com.dranono.snkr.entity.OrderTotal;
import com.dranono.snkr.entity.OwnerIdByAddressInfo;
import com.dranono.snkr.entity.PayInfoResult;
import com.dranono.snkr.entity.ProductSize;
import com.dranono.snkr.entity.QueryReviewInfo;
import com.dranono.snkr.entity.RecordList;
import com.dranono.snkr.entity.SellCurrencyList;
import com.dranono.snkr.entity.ShipmentInfo;
import com.dranono.snkr.entity.SkcNftProDtl;
import com.dranono.snkr.entity.SkcNftProList;
import com.dranono.snkr.entity.Upload;
import com.dranono.snkr.entity.UserAsset;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.entity.VerifyCode;
import com.dranono.snkr.entity.WalletProduct;
import com.dranono.snkr.entity.WhiteResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {
    /**
     * signIn and signUp share the LoginInfo payload type, so one handler can consume either reply.
     */
    @POST("user/signIn")
    LiveData<BaseResp<LoginInfo>> signIn(@Body RequestBody params);

    @POST("user/signUp")
    LiveData<BaseResp<LoginInfo>> signUp(@Body RequestBody params);

    @Multipart
    @POST("upload/save")
    LiveData<BaseResp<Upload>> uploadFile(@Part MultipartBody.Part file);

    @POST("user/selectUserAccount")
    LiveData<BaseResp<UserInfo>> selectUserAccount(@Body RequestBody params);

    /**
     * Methods typed BaseResp<Object> declare no payload class, so callers should read only the
     * envelope, not a typed data field.
     */
    @POST("nfc/checkNfcNotMinted")
    LiveData<BaseResp<Object>> checkNfcNotMinted(@Body RequestBody params);

    @POST("nfc/check")
    LiveData<BaseResp<Object>> checkNfc(@Body RequestBody params);

    @POST("user/setOwnerId")
    LiveData<BaseResp<Object>> setOwnerId(@Body RequestBody params);

    /**
     * Lists here come wrapped in BaseRespList, whereas queryAssetList, getAllAddresses and
     * getMarketSkcNftList decode into a bare java.util.List; the two shapes are not
     * interchangeable when editing a return type.
     */
    @POST("nft/getFirstCategoryList")
    LiveData<BaseResp<BaseRespList<MintCategory>>> getFirstCategoryList(@Body RequestBody params);

    @POST("nft/getBrandAndCategory")
    LiveData<BaseResp<MarketBrandAndCategory>> getBrandAndCategory(@Body RequestBody params);

    @POST("nft/getBrandByCategory")
    LiveData<BaseResp<BaseRespList<MintBrand>>> getBrandByCategory(@Body RequestBody params);

    @POST("sku/getSkuSize")
    LiveData<BaseResp<BaseRespList<ProductSize>>> getSkuSize(@Body RequestBody params);

    /**
     * A method name may differ from its path, as querySkc does for skc/skcQuery; Retrofit sends
     * only the annotation string, so renaming a method leaves the request unchanged.
     */
    @POST("skc/skcQuery")
    LiveData<BaseResp<BaseRespList<MintProduct>>> querySkc(@Body RequestBody params);

    @POST("nft/insertNft")
    LiveData<BaseResp<Object>> insertNft(@Body RequestBody params);

    @POST("nfc/getNfcKey")
    LiveData<BaseResp<NfcKey>> getNfcKey(@Body RequestBody params);

    @POST("user/sendRegisterCode")
    LiveData<BaseResp<VerifyCode>> sendRegisterCode(@Body RequestBody params);

    @POST("user/ownerIdFuzzyQuery")
    LiveData<BaseResp<QueryReviewInfo>> fuzzyQueryOwnerId(@Body RequestBody params);

    @POST("user/asset/ownerIdByAddress")
    LiveData<BaseResp<OwnerIdByAddressInfo>> getOwnerIdByAddress(@Body RequestBody params);

    /**
     * bookNft types its payload as a plain String rather than an entity class.
     */
    @POST("nft/booking")
    LiveData<BaseResp<String>> bookNft(@Body RequestBody params);

    @POST("user/notification/getList")
    LiveData<BaseResp<BaseRespList<Notification>>>getNotificationList(@Body RequestBody params);

    /**
     * checkMinted, unlike checkNfc and checkNfcNotMinted, returns a typed NfcScanResult payload.
     */
    @POST("nfc/checkMinted")
    LiveData<BaseResp<NfcScanResult>> checkMinted(@Body RequestBody params);

    @POST("user/notification/ownership/detail")
    LiveData<BaseResp<ClaimReviewInfo>> getOwnershipDetail(@Body RequestBody params);

    @POST("user/notification/claim/audit")
    LiveData<BaseResp<Object>> auditClaim(@Body RequestBody params);

    @POST("user/canMint")
    LiveData<BaseResp<Object>> canMint(@Body RequestBody params);

    @POST("user/asset/getAddress")
    LiveData<BaseResp<AddressReviewInfo>> getAssetAddress(@Body RequestBody params);

    @POST("user/asset/deposit")
    LiveData<BaseResp<DepositAddress>> getDepositAddress(@Body RequestBody params);

    @POST("user/asset/queryAssetList")
    LiveData<BaseResp<List<UserAsset>>> queryAssetList(@Body RequestBody params);

    @POST("user/asset/getCoinBalance")
    LiveData<BaseResp<Balance>> getCoinBalance(@Body RequestBody params);

    @POST("user/asset/tranRecord")
    LiveData<BaseResp<RecordList>> getTranRecord(@Body RequestBody params);

    @POST("/nft/order/totalData")
    LiveData<BaseResp<OrderTotal>> getOrderTotal(@Body RequestBody params);

    @POST("nft/nftList")
    LiveData<BaseResp<BaseRespList<WalletProduct>>> getNftList(@Body RequestBody params);

    @POST("nft/order/getList")
    LiveData<BaseResp<BaseRespList<OrderDetail>>> getOrderList(@Body RequestBody params);

    @POST("nft/order/detail")
    LiveData<BaseResp<OrderDetail>> getOrderDetail(@Body RequestBody params);

    @POST("nft/skcNftDetail")
    LiveData<BaseResp<SkcNftProDtl>> getSkcNftDetail(@Body RequestBody params);

    @POST("nft/skcNftList")
    LiveData<BaseResp<BaseRespList<SkcNftProList>>> getSkcNftList(@Body RequestBody params);

    /**
     * The address add, update and delete calls return only the envelope, so updated address data
     * has to come from getAllAddresses or getDefaultAddress.
     */
    @POST("user/address/add")
    LiveData<BaseResp<Object>> addAddress(@Body RequestBody params);

    @POST("user/address/getAll")
    LiveData<BaseResp<List<Address>>> getAllAddresses(@Body RequestBody params);

    @POST("user/address/getDefault")
    LiveData<BaseResp<Address>> getDefaultAddress(@Body RequestBody params);

    @POST("user/address/update")
    LiveData<BaseResp<Object>> updateAddress(@Body RequestBody params);

    @POST("user/address/del")
    LiveData<BaseResp<Object>> deleteAddress(@Body RequestBody params);

    @POST("user/changeLoginPwd")
    LiveData<BaseResp<Object>> changeLoginPassword(@Body RequestBody params);

    @POST("user/modifyTransactionPwd")
    LiveData<BaseResp<Object>> modifyTransactionPassword(@Body RequestBody params);

    @POST("user/paymentSetting/set")
    LiveData<BaseResp<Object>> setPaymentSetting(@Body RequestBody params);

    /**
     * The capital Q is sent as written, since Retrofit does not change the case of path strings.
     */
    @POST("user/paymentSetting/Query")
    LiveData<BaseResp<AlipayInfo>> queryPaymentSetting(@Body RequestBody params);

    /**
     * getSellCurrency returns a SellCurrencyList payload, while sellNft itself returns only the
     * envelope.
     */
    @POST("nft/trans/getSellCurrency")
    LiveData<BaseResp<SellCurrencyList>> getSellCurrency(@Body RequestBody params);

    @POST("nft/trans/sell")
    LiveData<BaseResp<Object>> sellNft(@Body RequestBody params);

    @POST("user/asset/withdraw")
    LiveData<BaseResp<Object>> withdraw(@Body RequestBody params);

    /**
     * createRedeemOrder returns an AddOrder payload; confirmRedeem and getShipmentInfo are
     * separate calls under the same nft/order/redeem prefix.
     */
    @POST("nft/order/redeem/order")
    LiveData<BaseResp<AddOrder>> createRedeemOrder(@Body RequestBody params);

    @POST("nft/order/redeem/confirm")
    LiveData<BaseResp<Object>> confirmRedeem(@Body RequestBody params);

    @POST("nft/claim")
    LiveData<BaseResp<Object>> claimNft(@Body RequestBody params);

    @POST("nft/send")
    LiveData<BaseResp<Object>> sendNft(@Body RequestBody params);

    @POST("nft/trans/changePrice")
    LiveData<BaseResp<Object>> changePrice(@Body RequestBody params);

    @POST("nft/trans/cancel")
    LiveData<BaseResp<Object>> cancelTrade(@Body RequestBody params);

    /**
     * The nft/market/skc group mixes payload shapes: a single MarketSkuList here, BaseRespList
     * pages from getList and orderList, a bare List from nftList, and one MarketSkcDtl from
     * detail.
     */
    @POST("nft/market/skc/skuList")
    LiveData<BaseResp<MarketSkuList>> getMarketSkuList(@Body RequestBody params);

    @POST("nft/market/skc/getList")
    LiveData<BaseResp<BaseRespList<MarketProduct>>> getMarketSkcList(@Body RequestBody params);

    @POST("nft/market/skc/nftList")
    LiveData<BaseResp<List<MarketSkcNft>>> getMarketSkcNftList(@Body RequestBody params);

    @POST("nft/market/skc/detail")
    LiveData<BaseResp<MarketSkcDtl>> getMarketSkcDetail(@Body RequestBody params);

    @POST("nft/market/skc/orderList")
    LiveData<BaseResp<BaseRespList<MarketOrder>>> getMarketOrderList(@Body RequestBody params);

    @POST("nft/order/redeem/shipmentInfo")
    LiveData<BaseResp<ShipmentInfo>> getShipmentInfo(@Body RequestBody params);

    /**
     * checkWhiteList sits under nfc/check but returns its own WhiteResult payload.
     */
    @POST("nfc/check/whiteList")
    LiveData<BaseResp<WhiteResult>> checkWhiteList(@Body RequestBody params);

    /**
     * The three payment calls return different payloads: ConfirmOrderInfo here, PayInfoResult from
     * payOrder, and only the envelope from getPayResult.
     */
    @POST("nft/order/payOrderInfo")
    LiveData<BaseResp<ConfirmOrderInfo>> getPayOrderInfo(@Body RequestBody params);

    @POST("nft/order/pay")
    LiveData<BaseResp<PayInfoResult>> payOrder(@Body RequestBody params);

    @POST("nft/order/payResult")
    LiveData<BaseResp<Object>> getPayResult(@Body RequestBody params);
}
