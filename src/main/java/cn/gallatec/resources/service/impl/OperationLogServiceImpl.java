/*
 * Writes API call log entries and reads them back a page at a time through a JPA Specification.
 * The probe's non-null fields become an equality filter built by Spring Data query-by-example,
 * while its requestUrl, if set, becomes a LIKE condition instead. One specification drives both
 * the count and the page query.
 */
package cn.gallatec.resources.service.impl;

import cn.gallatec.resources.entity.OperationLog;
import cn.gallatec.resources.enums.BaseOrderEnum;
import cn.gallatec.resources.helper.SortHelper;
import cn.gallatec.resources.repository.OperationLogRepository;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.OperationLogService;
import cn.gallatec.resources.util.page.OnePage;

import java.util.LinkedHashMap;
import java.util.Objects;

import javax.persistence.criteria.Predicate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.convert.QueryByExamplePredicateBuilder;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * 接口调用日志
 */
@Service
public class OperationLogServiceImpl implements OperationLogService {

    @Autowired
    OperationLogRepository operationLogRepository;

    @Override
    public void saveOpertionLog(OperationLog operationLog) {
        operationLogRepository.save(operationLog);
    }

    @Override
    public ApiResult findPage(OperationLog probe, Integer pageSize, Integer pageNum, LinkedHashMap<String, BaseOrderEnum> sortMap) {
        // requestUrl is a LIKE pattern; the probe's other non-null fields must be equal
        String urlPattern = probe.getRequestUrl();
        // Clearing the URL keeps the example from also demanding an exact URL match; this changes
        // the caller's probe object.
        probe.setRequestUrl(null);
        Example<OperationLog> example = Example.of(probe);
        Specification<OperationLog> specification = (root, query, cb) -> {
            Predicate predicate = QueryByExamplePredicateBuilder.getPredicate(root, cb, example);
            // The pattern is used as given, so callers add their own % wildcards; a null example
            // predicate means no equality filter.
            if (Objects.isNull(urlPattern)) {
                return predicate;
            }
            Predicate like = cb.like(root.get("requestUrl"), urlPattern);
            return Objects.isNull(predicate) ? like : cb.and(predicate, like);
        };
        long count = operationLogRepository.count(specification);
        // findPage receives pageSize before pageNum, while OnePage takes the page number first.
        OnePage onePage = new OnePage(count, pageNum, pageSize);
        if (count > 0) {
            // PageRequest pages are zero-based, so OnePage's page number is shifted down by one;
            // the sort is built from sortMap.
            onePage.setList(operationLogRepository.findAll(specification,
                    new PageRequest(onePage.getPageNo() - 1, onePage.getPageSize(), SortHelper.sortMap2Sort(sortMap))).getContent());
        }
        return ApiResult.ok(onePage);
    }
}
