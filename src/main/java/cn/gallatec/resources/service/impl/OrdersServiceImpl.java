/*
 * Lists orders page by page with optional filters, fetches a single order by id, and records
 * incoming orders. Recording checks the channel and member, verifies a SHA-256 signature built
 * with the channel secret, resolves and validates the product, and rejects repeat complimentary
 * grants and duplicate trade numbers. It then creates or adjusts the user's authorization record
 * before saving the order. save and saveV2 both delegate to saveOrder, whose flag picks day-count
 * extension (saveAuth) or calendar-period extension (saveAuthNature).
 */
package cn.gallatec.resources.service.impl;

import cn.gallatec.resources.entity.Auth;
import cn.gallatec.resources.entity.Channel;
import cn.gallatec.resources.entity.Member;
import cn.gallatec.resources.entity.Orders;
import cn.gallatec.resources.entity.Product;
import cn.gallatec.resources.enums.BaseOrderEnum;
import cn.gallatec.resources.enums.BaseStatusEnum;
import cn.gallatec.resources.enums.OrderTypeEnum;
import cn.gallatec.resources.enums.OrdersStatusEnum;
import cn.gallatec.resources.enums.ProductTypeEnum;
import cn.gallatec.resources.helper.SortHelper;
import cn.gallatec.resources.repository.AuthRepository;
import cn.gallatec.resources.repository.ChannelRepository;
import cn.gallatec.resources.repository.MemberRepository;
import cn.gallatec.resources.repository.OrdersRepository;
import cn.gallatec.resources.repository.ProductRepository;
import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.OrdersService;
import cn.gallatec.resources.util.Encrypt;
import cn.gallatec.resources.util.TimeUtil;
import cn.gallatec.resources.vo.OrdersVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.persistence.criteria.Predicate;
import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 订单
 */
@Service
public class OrdersServiceImpl implements OrdersService {

    /**
     * 86,400,000 ms per day. Because the constant is long, addDays * DAY_MILLISECOND in saveAuth
     * is computed in long, so 30 days (2,592,000,000 ms) does not overflow int.
     */
    private static final long DAY_MILLISECOND = 24 * 60 * 60 * 1000L;
    @Autowired
    OrdersRepository ordersRepository;
    @Autowired
    AuthRepository authRepository;
    @Autowired
    ChannelRepository channelRepository;
    @Autowired
    ProductRepository productRepository;
    @Autowired
    MemberRepository memberRepository;

    @Override
    public ApiResult list(OrdersVO ordersVO, Integer pageNo, Integer pageSize) {
        // pageNo is one-based and must be non-null; subtracting 1 gives Spring's zero-based index,
        // so pageNo 1 is the first page, with the most recently modified orders first.
        PageRequest request = new PageRequest(pageNo - 1, pageSize, SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("gmtModified", BaseOrderEnum.DESC);
        }}));


        // Each filter is added only when supplied; blank codes and null times are ignored. With no
        // predicates, the and() of an empty array matches every order. The start and end bounds on
        // gmtCreated are both inclusive.
        Specification<Orders> specification = (root, criteriaQuery, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            if (StringUtils.isNotBlank(ordersVO.getChannelCode())) {
                predicates.add(criteriaBuilder.equal(root.get("channelCode"), ordersVO.getChannelCode()));
            }
            if (StringUtils.isNotBlank(ordersVO.getUserId())) {
                predicates.add(criteriaBuilder.equal(root.get("userId"), ordersVO.getUserId()));
            }
            if (Objects.nonNull(ordersVO.getStartTime())) {
                predicates.add(criteriaBuilder.greaterThanOrEqualTo(root.get("gmtCreated"), ordersVO.getStartTime()));
            }
            if (Objects.nonNull(ordersVO.getEndTime())) {
                predicates.add(criteriaBuilder.lessThanOrEqualTo(root.get("gmtCreated"), ordersVO.getEndTime()));
            }
            return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
        };
        // Counting first skips the page query when nothing matches. That case returns an empty page.
        Long count = ordersRepository.count(specification);
        if (count == 0L) {
            return ApiResult.ok(new PageImpl<Orders>(new ArrayList<>(), request, 0));
        }
        Page<Orders> orders = ordersRepository.findAll(specification, request);
        // A non-null page is returned even when it is empty because pageNo is past the last page.
        if (Objects.nonNull(orders)) {
            return ApiResult.ok(orders);
        }
        return ApiResult.error(ApiCode.UNKNOWN_ERROR);
    }

    /**
     * Channels "100301" and "1001" extend authorization by calendar periods. Every other channel
     * extends by a fixed number of days.
     */
    @Override
    @Transactional
    public ApiResult save(OrdersVO ordersVO) {
        // 指定渠道按产品类型的自然周期累加授权
        if (Objects.equals("100301", ordersVO.getChannelCode()) || Objects.equals("1001",
                ordersVO.getChannelCode())) {
            return saveOrder(ordersVO, Boolean.TRUE);
        }
        return saveOrder(ordersVO, Boolean.FALSE);
    }

    /**
     * True when the user already holds a complimentary order for this channel and package, which
     * limits a complimentary product to one grant per package.
     */
    private boolean checkIsGive(String channelCode, String userId, Long packageId) {
        Orders orders = ordersRepository.findByChannelCodeAndUserIdAndProductTypeAndPackageId(channelCode, userId,
                ProductTypeEnum.COMPLIMENTARY, packageId);
        return Objects.nonNull(orders);
    }

    /**
     * Finds the authorization by user, channel and package. For an existing record, an ORDER
     * status extends it and any other status ends it. A missing record is created whatever the
     * status, running from now for addDays.
     */
    private Auth saveAuth(Orders orders, Long packageId) {
        Auth auth = authRepository.findByUidAndChannelCodeAndPid(orders.getUserId(), orders.getChannelCode(), packageId);
        Calendar calendar = Calendar.getInstance();
        if (Objects.nonNull(auth)) {
            if (Objects.equals(OrdersStatusEnum.ORDER, orders.getStatus())) {
                // An authorization still active (the end equal to now counts) is extended from its
                // current end so no paid time is lost: ending in 5 days plus 30 addDays gives 35
                // days from now. An expired one restarts from now, giving now plus 30 days.
                if (calendar.getTime().getTime() <= auth.getEndTime().getTime()) {
                    auth.setEndTime(new Date(auth.getEndTime().getTime() + (orders.getAddDays() * DAY_MILLISECOND)));
                } else {
                    auth.setEndTime(new Date(calendar.getTime().getTime() + (orders.getAddDays() * DAY_MILLISECOND)));
                }
            } else {
                // Ending an authorization that has already expired changes nothing and returns
                // null, which makes saveOrder report UNKNOWN_ERROR.
                if (calendar.getTime().getTime() > auth.getEndTime().getTime()) {
                    return null;
                }
                auth.setEndTime(new Date());
            }
            auth = authRepository.update(auth);
        } else {
            auth = new Auth();
            auth.setChannelCode(orders.getChannelCode());
            auth.setUid(orders.getUserId());
            auth.setStatus(BaseStatusEnum.NORMAL);
            auth.setStartTime(calendar.getTime());
            auth.setTitle(orders.getName());
            auth.setPid(packageId);
            // Calendar.DATE adds calendar days to the start time, so the end is addDays days after
            // creation.
            calendar.add(Calendar.DATE, orders.getAddDays());
            auth.setEndTime(calendar.getTime());
            auth = authRepository.save(auth);
        }
        return auth;
    }

    /**
     * The status is not consulted here; every call lengthens access. The new period starts at the
     * later of now and the current end, so remaining time is carried over.
     */
    private Auth saveAuthNature(Orders orders, Long packageId) {
        Auth auth = authRepository.findByUidAndChannelCodeAndPid(orders.getUserId(), orders.getChannelCode(), packageId);
        Date startTime = new Date();
        if (Objects.nonNull(auth)) {
            if (startTime.before(auth.getEndTime())) {
                startTime = auth.getEndTime();
            }
            Date endTime = getAuthEndTime(startTime, orders.getProductType(), orders.getAddDays());
            auth.setEndTime(endTime);
            auth = authRepository.update(auth);
        } else {
            auth = new Auth();
            auth.setChannelCode(orders.getChannelCode());
            auth.setUid(orders.getUserId());
            auth.setStatus(BaseStatusEnum.NORMAL);
            auth.setStartTime(startTime);
            auth.setTitle(orders.getName());
            auth.setPid(packageId);
            Date endTime = getAuthEndTime(startTime, orders.getProductType(), orders.getAddDays());
            auth.setEndTime(endTime);
            auth = authRepository.save(auth);
        }
        return auth;
    }

    /**
     * The first parameter is the point the period starts from. addDays is added in the Calendar
     * field that the product type's getType returns, so its unit depends on the type. A null or
     * unlisted type adds nothing. The result then passes through TimeUtil.memberEndTime.
     */
    private Date getAuthEndTime(Date endTime, ProductTypeEnum productType, Integer addDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endTime);
        if (ProductTypeEnum.MONTHLY.equals(productType)) {
            // 周期月卡
            calendar.add(ProductTypeEnum.MONTHLY.getType(), addDays);
        } else if (ProductTypeEnum.QUARTERLY.equals(productType)) {
            calendar.add(ProductTypeEnum.QUARTERLY.getType(), addDays);
        } else if (ProductTypeEnum.YEARLY.equals(productType)) {
            calendar.add(ProductTypeEnum.YEARLY.getType(), addDays);
        } else if (ProductTypeEnum.COMPLIMENTARY.equals(productType)) {
            calendar.add(ProductTypeEnum.COMPLIMENTARY.getType(), addDays);
        } else if (ProductTypeEnum.CONSECUTIVE_MONTHLY.equals(productType)) {
            calendar.add(ProductTypeEnum.CONSECUTIVE_MONTHLY.getType(), addDays);
        } else if (ProductTypeEnum.FOREVER.equals(productType)) {
            calendar.add(ProductTypeEnum.FOREVER.getType(), addDays);
        }
        return TimeUtil.memberEndTime(calendar.getTime());
    }

    @Override
    public ApiResult getById(Long ordersId) {
        // A null id is a parameter error and an unknown id a data error, so callers can tell them
        // apart.
        if (Objects.isNull(ordersId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Orders orders = ordersRepository.find(ordersId);
        if (Objects.isNull(orders)) {
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        return ApiResult.ok(orders);
    }

    /**
     * 保存订单,授权按产品类型的自然周期累加
     */
    @Override
    @Transactional
    public ApiResult saveV2(OrdersVO ordersVO) {
        return saveOrder(ordersVO, Boolean.TRUE);
    }

    /**
     * Checks run in a fixed order and each failure returns its own code before anything is
     * written: channel, member, signature, numeric product id, product lookup and ownership,
     * complimentary repeat, duplicate trade number. Only then are the authorization and the order
     * saved.
     */
    @Transactional
    ApiResult saveOrder(OrdersVO ordersVO, boolean isNature) {
        Channel channel = channelRepository.findByCode(ordersVO.getChannelCode());
        if (Objects.isNull(channel)) {
            return ApiResult.error(ApiCode.NO_CHANNEL);
        }
        //验证是否存在用户
        Member member = memberRepository.findByChannelAndUserId(ordersVO.getChannelCode(), ordersVO.getUserId());
        if (Objects.isNull(member)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        // Optional fields are signed only when non-null, and enums are signed by name. The other
        // fields are put as they are, even when null. The sender must build its signature from the
        // same set with the channel secret.
        String signKey = channel.getSecret();
        Map<String, String> param = new HashMap<>();
        if (Objects.nonNull(ordersVO.getAddDays())) {
            param.put("addDays", ordersVO.getAddDays().toString());
        }
        if (Objects.nonNull(ordersVO.getPrice())) {
            param.put("price", ordersVO.getPrice().toString());
        }
        if (Objects.nonNull(ordersVO.getStatus())) {
            param.put("status", ordersVO.getStatus().name());
        }
        if (Objects.nonNull(ordersVO.getFirstBuy())) {
            param.put("firstBuy", ordersVO.getFirstBuy().toString());
        }
        if (Objects.nonNull(ordersVO.getOrderType())) {
            param.put("orderType", ordersVO.getOrderType().name());
        }
        param.put("channelCode", ordersVO.getChannelCode());
        param.put("name", ordersVO.getName());
        param.put("originalTradeNo", ordersVO.getOriginalTradeNo());
        param.put("tradeNo", ordersVO.getTradeNo());
        String userId = ordersVO.getUserId();
        param.put("userId", userId);
        param.put("productId", ordersVO.getProductId());
        param.put("userPhone", ordersVO.getUserPhone());
        String sign = ordersVO.getSign();
        String expectedSign = Encrypt.createSHA256Sign(param, signKey);
        // A missing signature fails. The hex comparison ignores case.
        if (sign == null || !sign.equalsIgnoreCase(expectedSign)) {
            return ApiResult.error(ApiCode.SIGN_FAIL);
        }
        // productId must parse as a number before createLong is called on it. Otherwise the
        // request fails as NO_PRODUCT.
        if (!NumberUtils.isNumber(ordersVO.getProductId())) {
            return ApiResult.error(ApiCode.NO_PRODUCT);
        }
        Product product = productRepository.find(NumberUtils.createLong(ordersVO.getProductId()));

        // 指定渠道按packageId查月卡产品
        if (Objects.equals("1007", channel.getCode()) || Objects.equals("100701", channel.getCode())) {
            if (OrderTypeEnum.GROUP_PURCHASE.equals(ordersVO.getOrderType())) {
                // 暂时将拼团产品类型也当成周期月卡处理 根据packageId查
                product = productRepository.findByPackageIdAndType(NumberUtils.createLong(ordersVO.getProductId()),
                        ProductTypeEnum.MONTHLY);
            } else {
                // 普通处理 根据packageId查product
                product = productRepository.findByPackageIdAndType(NumberUtils.createLong(ordersVO.getProductId()),
                        ProductTypeEnum.MONTHLY);
            }
        }
        // The product must exist and belong to the requesting channel, so one channel cannot order
        // another channel's products.
        if (Objects.isNull(product) || !Objects.equals(product.getChannelCode(), ordersVO.getChannelCode())) {
            return ApiResult.error(ApiCode.NO_PRODUCT);
        }
        if (ProductTypeEnum.COMPLIMENTARY.equals(product.getType())) {
            boolean isGive = checkIsGive(ordersVO.getChannelCode(), userId, product.getPackageId());
            if (isGive) {
                return ApiResult.error(ApiCode.ACCESS_DENIED);
            }
        }
        // Trade numbers are unique per channel and user. A resent order is rejected instead of
        // extending access twice.
        Orders orders = ordersRepository.findByChannelCodeAndUserIdAndTradeNo(ordersVO.getChannelCode(), userId,
                ordersVO.getTradeNo());
        if (Objects.nonNull(orders)) {
            return ApiResult.error(ApiCode.ORDER_IS_EXIST);
        }
        // The charged price comes from the product, not the request. A consecutive-monthly product
        // uses its first-month price only when firstBuy is true and findUserIsBuy returns no
        // earlier orders for the package.
        Long orderPrice = product.getPrice();
        if (ProductTypeEnum.CONSECUTIVE_MONTHLY.equals(product.getType()) && Objects.nonNull(ordersVO.getFirstBuy())
                && ordersVO.getFirstBuy()) {
            //判断是否首月购买
            List<Orders> orderList = ordersRepository.findUserIsBuy(ordersVO.getChannelCode(), ordersVO.getUserId(),
                    product.getPackageId());
            if (CollectionUtils.isEmpty(orderList)) {
                orderPrice = product.getFirstMonthPrice();
            }
        }
        // 保存订单
        orders = new Orders();
        orders.setUserId(ordersVO.getUserId());
        orders.setUserPhone(ordersVO.getUserPhone());
        orders.setChannelCode(ordersVO.getChannelCode());
        orders.setName(ordersVO.getName());
        orders.setProductId(product.getId());
        orders.setPrice(orderPrice);
        // The granted days come from the product. The request's addDays only takes part in the
        // signature.
        orders.setAddDays(product.getAddDays());
        orders.setTradeNo(ordersVO.getTradeNo());
        orders.setStatus(ordersVO.getStatus());
        orders.setProductType(product.getType());
        // The price the client sent is kept separately from the price charged.
        orders.setExternalPrice(ordersVO.getPrice());
        orders.setPackageId(product.getPackageId());
        // saveAuth reads this status to choose between extending and ending, so it must be set
        // before the authorization step. An order sent without a status is an ORDER.
        if (Objects.isNull(orders.getStatus())) {
            orders.setStatus(OrdersStatusEnum.ORDER);
        }
        // 更新或保存授权表
        Auth auth;
        // The authorization is written before the order row so that a null result can still be
        // detected afterwards.
        if (isNature) {
            auth = saveAuthNature(orders, product.getPackageId());
        } else {
            auth = saveAuth(orders, product.getPackageId());
        }
        // The order is saved even when auth is null, as when ending an authorization that had
        // already expired. The response is then UNKNOWN_ERROR, although the order row exists.
        orders = ordersRepository.save(orders);
        if (Objects.nonNull(orders) && Objects.nonNull(auth)) {
            return ApiResult.ok();
        }
        return ApiResult.error(ApiCode.UNKNOWN_ERROR);
    }

}
