/*
 * Order queries for purchase checks and statistics. Derived finders select by channel code, user
 * id, trade number, product type and package id, while native queries count orders and buyers.
 * dailyStatistics returns, per product_id, rows of count, product_type and package_id for orders
 * created on the given day with product_type above 0. buyData and findUidList read a product's
 * buyers within a fixed creation window written into the query, and continueCount counts a
 * product's orders at one external price on one day.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.Orders;
import cn.gallatec.resources.enums.ProductTypeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface OrdersRepository extends JpaSpecificationExecutor,BasicRepository<Orders> {
    /**
     * 根据渠道号和用户标识和orderNo获取订单
     * @param channelCode
     * @param userId
     * @param orderNo
     * @return
     */
    Orders findByChannelCodeAndUserIdAndTradeNo(String channelCode, String userId, String orderNo);

    /**
     * 获取每日订单统计情况，按产品分组
     * @param day
     * @return
     */
    @Query(value = "SELECT count(*),product_type,package_id FROM `orders` WHERE DATE(gmt_created) = ?1 AND product_type > 0 GROUP BY product_id", nativeQuery = true)
    List<Object[]> dailyStatistics(String day);

    Orders findByChannelCodeAndUserIdAndProductType(String channelCode, String userId,ProductTypeEnum productType);

    /**
     * Lists a user's orders for a package in a channel, skipping rows with product_type 0 or
     * below; an empty list means no such purchase.
     */
    @Query(value = "SELECT * FROM `orders` WHERE channel_code = ?1 AND uid = ?2 and package_id = ?3  AND product_type > 0", nativeQuery = true)
    List<Orders> findUserIsBuy(String channelCode, String uid, Long packageId);

    /**
     * Counts each listed uid once if it has an order for the package created before beforeBuyTime
     * with product_type above 0.
     */
    @Query(value = "SELECT COUNT(DISTINCT(uid)) FROM `orders` WHERE uid in (?1) AND package_id = ?2 AND gmt_created < ?3 AND product_type > 0", nativeQuery = true)
    Long countVipUser(List<String> uids, Long packageId,String beforeBuyTime);

    /**
     * 根据渠道号、用户标识、订单类型和包id获取订单
     * @param channelCode
     * @param userId
     * @param productType
     * @param packageId
     * @return
     */
    Orders findByChannelCodeAndUserIdAndProductTypeAndPackageId(String channelCode, String userId,ProductTypeEnum productType,Long packageId);

    /**
     * 根据产品id获取购买用户及购买日期
     * @param productId
     * @return
     */
    @Query(value = "SELECT uid,date(gmt_created) FROM orders WHERE product_id = ?1 and gmt_created > '2020-01-01 00:00:00' and gmt_created < '2020-03-31 00:00:00'", nativeQuery = true)
    List<Object[]> buyData(String productId);

    /**
     * 获取指定产品的购买用户uid列表
     * @param productId
     * @return
     */
    @Query(value = "SELECT distinct(uid) FROM orders WHERE product_id = ?1 and gmt_created > '2020-01-01 00:00:00' and gmt_created < '2020-03-31 00:00:00' order by gmt_created", nativeQuery = true)
    List<String> findUidList(String productId);

    /**
     * Counts orders for a product at an exact external price, over all dates.
     */
    Integer countByProductIdAndExternalPrice(Long productId, String price);

    /**
     * 获取指定产品、价格和日期的订单数
     * @param productId
     * @param price
     * @param day
     * @return
     */
    @Query(value = "SELECT count(*) FROM `orders` WHERE product_id = ?1 and external_price = ?2 and DATE(gmt_created) = ?3",nativeQuery = true)
    Integer continueCount(Long productId, String price, String day);
}
