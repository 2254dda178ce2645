/*
 * Builds one DailyReport row per channel and package for a day and reads stored reports back.
 * dailyStatistics first turns the day's play-log and order queries into maps keyed by package id,
 * then walks each channel's packages to fill counts, renewal and member splits and percentage
 * strings, and saves all rows in one call. statistics only selects stored reports and computes
 * nothing.
 */
package cn.gallatec.resources.service.impl;

import cn.gallatec.resources.entity.Channel;
import cn.gallatec.resources.entity.DailyReport;
import cn.gallatec.resources.entity.Package;
import cn.gallatec.resources.entity.Product;
import cn.gallatec.resources.enums.ProductTypeEnum;
import cn.gallatec.resources.repository.ChannelRepository;
import cn.gallatec.resources.repository.DailyReportRepository;
import cn.gallatec.resources.repository.OrdersRepository;
import cn.gallatec.resources.repository.PackageRepository;
import cn.gallatec.resources.repository.PlayLogRepository;
import cn.gallatec.resources.repository.ProductRepository;
import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.StatisticsService;
import cn.gallatec.resources.vo.StatisticsReqVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 统计：每个渠道每个包一天一行日报
 */
@Service
public class StatisticsServiceImpl implements StatisticsService {

    @Autowired
    ChannelRepository channelRepository;
    @Autowired
    PackageRepository packageRepository;
    @Autowired
    PlayLogRepository playLogRepository;
    @Autowired
    OrdersRepository ordersRepository;
    @Autowired
    ProductRepository productRepository;
    @Autowired
    DailyReportRepository dailyReportRepository;

    @Override
    public ApiResult dailyStatistics(String date) {
        // Only the yyyy-MM-dd shape is checked; the same text is passed to every query and stored
        // as the report's day.
        if (StringUtils.isBlank(date) || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Map<Long, Integer> pvMap = countByPackage(playLogRepository.dailyPv(date));
        Map<Long, Integer> uvMap = countByPackage(playLogRepository.dailyUv(date));
        // 包id -> 各产品类型（序号）的订单数
        Map<Long, int[]> paymentMap = new HashMap<>();
        for (Object[] row : ordersRepository.dailyStatistics(date)) {
            // Each order row is [count, product type ordinal, package id]; counts for the same
            // package and type add up in an array with one slot per ProductTypeEnum value.
            int[] payments = paymentMap.computeIfAbsent(((Number) row[2]).longValue(), k -> new int[ProductTypeEnum.values().length]);
            payments[((Number) row[1]).intValue()] += ((Number) row[0]).intValue();
        }
        List<DailyReport> reports = new ArrayList<>();
        for (Channel channel : channelRepository.findAll()) {
            for (Package pack : packageRepository.findByChannelCode(channel.getCode())) {
                // A package with no orders that day reads a zero-filled array, so its payment
                // counts default to 0.
                int[] payments = paymentMap.getOrDefault(pack.getId(), new int[ProductTypeEnum.values().length]);
                // The id is the day's digits times 100000000 plus the package id, so day digits D
                // and package 42 give D00000042, distinct per day while package ids stay below
                // 100000000.
                DailyReport report = new DailyReport();
                // 同一天同一包的id固定，重复统计时覆盖当天的行
                report.setId(Long.parseLong(date.replace("-", "")) * 100000000L + pack.getId());
                report.setDay(date);
                report.setChannelCode(channel.getCode());
                report.setPackageId(pack.getId());
                report.setPackageTitle(pack.getTitle());
                int pv = pvMap.getOrDefault(pack.getId(), 0);
                int uv = uvMap.getOrDefault(pack.getId(), 0);
                report.setPv(pv);
                report.setUv(uv);
                report.setMonthlyPayment(payments[ProductTypeEnum.MONTHLY.ordinal()]);
                report.setQuarterlyPayment(payments[ProductTypeEnum.QUARTERLY.ordinal()]);
                report.setYearlyPayment(payments[ProductTypeEnum.YEARLY.ordinal()]);
                report.setConsecutiveMonthly(payments[ProductTypeEnum.CONSECUTIVE_MONTHLY.ordinal()]);
                int total = report.getMonthlyPayment() + report.getQuarterlyPayment() + report.getYearlyPayment()
                        + report.getConsecutiveMonthly();
                report.setTotalPayment(total);
                // 连续包月中按原价续费的为续订，其余为新增
                int continueCount = 0;
                // The renewal query runs only when the package has a consecutive-monthly product
                // and the day has at least one such order; the product price is passed as text.
                Product product = productRepository.findByPackageIdAndType(pack.getId(), ProductTypeEnum.CONSECUTIVE_MONTHLY);
                if (Objects.nonNull(product) && report.getConsecutiveMonthly() > 0) {
                    continueCount = ordersRepository.continueCount(product.getId(), String.valueOf(product.getPrice()), date);
                }
                report.setContinueConsecutiveMonthly(continueCount);
                // New consecutive-monthly orders are the rest: 5 such orders with 3 renewals
                // leaves 2 new.
                report.setAppendConsecutiveMonthly(report.getConsecutiveMonthly() - continueCount);
                // 当天播放的用户中在当天之前已购买的为会员
                List<String> users = playLogRepository.dailyUser(date, pack.getId().toString());
                // An empty player list skips the member query and gives 0; players not counted as
                // members make up waitVipUv.
                int vipUv = users.isEmpty() ? 0 : ordersRepository.countVipUser(users, pack.getId(), date).intValue();
                report.setVipUv(vipUv);
                report.setWaitVipUv(users.size() - vipUv);
                // Each conversion is a percentage of uv: 3 monthly orders over uv 8 gives 37.50%.
                report.setMonthlyConversion(percent(report.getMonthlyPayment(), uv));
                report.setQuarterlyConversion(percent(report.getQuarterlyPayment(), uv));
                report.setYearlyConversion(percent(report.getYearlyPayment(), uv));
                report.setConsecutiveConversion(percent(report.getConsecutiveMonthly(), uv));
                report.setTotalConversion(percent(total, uv));
                report.setAppendTotalConversion(percent(total - continueCount, uv));
                report.setVipProportion(percent(vipUv, uv));
                // Plays per viewer to two decimals: 10 plays by 4 viewers gives 2.50, and uv 0
                // gives 0.00.
                report.setPerCapitaPlay(String.format("%.2f", uv == 0 ? 0D : (double) pv / uv));
                reports.add(report);
            }
        }
        return ApiResult.ok(dailyReportRepository.save(reports));
    }

    @Override
    public ApiResult statistics(StatisticsReqVO statisticsReqVO) {
        String start = statisticsReqVO.getStartDay();
        if (StringUtils.isBlank(start)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // A blank end day turns the request into a single-day query on the start day.
        String end = StringUtils.isBlank(statisticsReqVO.getEndDay()) ? start : statisticsReqVO.getEndDay();
        String channelCode = statisticsReqVO.getChannelCode();
        String packageId = statisticsReqVO.getPackageId();
        boolean byPackage = StringUtils.isNotBlank(packageId);
        List<DailyReport> reports;
        // A channel code selects the channel-scoped queries for any range; without one, a single
        // day is read directly ordered by channel code and a longer range uses the time-range
        // queries.
        if (StringUtils.isNotBlank(channelCode)) {
            reports = byPackage ? dailyReportRepository.findStatisticsByPackageId(channelCode, start, end, packageId)
                    : dailyReportRepository.findStatistics(channelCode, start, end);
        } else if (start.equals(end)) {
            // Here the package id is parsed with Long.valueOf, so it must be numeric; the other
            // branches pass it as text.
            reports = byPackage ? dailyReportRepository.findByDayAndPackageIdOrderByChannelCodeAsc(start, Long.valueOf(packageId))
                    : dailyReportRepository.findByDayOrderByChannelCodeAsc(start);
        } else {
            reports = byPackage ? dailyReportRepository.findStatisticsByTimeAndPackageId(start, end, packageId)
                    : dailyReportRepository.findStatisticsByTime(start, end);
        }
        return ApiResult.ok(reports);
    }

    /**
     * 按包id汇总 [数量, 包id] 的查询结果
     */
    private Map<Long, Integer> countByPackage(List<Object[]> rows) {
        Map<Long, Integer> map = new HashMap<>();
        for (Object[] row : rows) {
            // Each row is [count, package id]; if a package appears twice the later row replaces
            // the earlier count.
            map.put(((Number) row[1]).longValue(), ((Number) row[0]).intValue());
        }
        return map;
    }

    private String percent(int count, int uv) {
        // uv of 0 yields 0.00% instead of dividing by zero; the doubled %% prints a literal
        // percent sign.
        return String.format("%.2f%%", uv == 0 ? 0D : count * 100D / uv);
    }
}
