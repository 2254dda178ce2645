/*
 * Serves wares from WareRepository in two ways: signed lookups for channel callers and plain paged
 * CRUD. Each signed method puts channelCode and the requested id text into a map, checks it
 * through SignHelper and returns the resulting ApiCode as an error when it is non-null; the single
 * lookup then reuses the internal getById. Updates need an existing id and lookups report
 * DATA_ERROR when nothing is found.
 */
package cn.gallatec.resources.service.impl;

import cn.gallatec.resources.entity.Ware;
import cn.gallatec.resources.helper.SignHelper;
import cn.gallatec.resources.repository.WareRepository;
import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.WareService;
import cn.gallatec.resources.util.page.OnePage;
import cn.gallatec.resources.vo.WareVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 课件
 */
@Service
public class WareServiceImpl implements WareService {

    @Autowired
    WareRepository wareRepository;
    @Autowired
    SignHelper signHelper;

    @Override
    public ApiResult getById(WareVO wareVO) {
        Map<String, String> param = new HashMap<>();
        param.put("channelCode", wareVO.getChannelCode());
        // The id is signed as its decimal text.
        param.put("resourceId", wareVO.getResourceId().toString());
        ApiCode apiCode = signHelper.check(wareVO.getChannelCode(), param, wareVO.getSign());
        if (Objects.nonNull(apiCode)) {
            return ApiResult.error(apiCode);
        }
        return getById(wareVO.getResourceId());
    }

    @Override
    public ApiResult getByIds(WareVO wareVO) {
        Map<String, String> param = new HashMap<>();
        param.put("channelCode", wareVO.getChannelCode());
        // The raw resourceIds string is signed before parsing, so the signature covers the text
        // exactly as sent, spaces included.
        param.put("resourceIds", wareVO.getResourceIds());
        ApiCode apiCode = signHelper.check(wareVO.getChannelCode(), param, wareVO.getSign());
        if (Objects.nonNull(apiCode)) {
            return ApiResult.error(apiCode);
        }
        List<Long> ids = new ArrayList<>();
        try {
            // Ids are split on commas and trimmed, so "1, 2" gives [1, 2]; an empty or non-numeric
            // piece, as in "1,,2", gives PARAMETER_ERROR.
            for (String id : wareVO.getResourceIds().split(",")) {
                ids.add(Long.valueOf(id.trim()));
            }
        } catch (NumberFormatException e) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        return ApiResult.ok(wareRepository.findByIds(ids));
    }

    @Override
    public ApiResult list(Ware ware, Integer pageNo, Integer pageSize) {
        long count = wareRepository.count(ware);
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        if (count > 0) {
            // As in the other paged lists, rows are fetched only when the count is positive.
            onePage.setList(wareRepository.find(ware, onePage.getStart(), onePage.getPageSize()));
        }
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(Ware ware) {
        return ApiResult.ok(wareRepository.save(ware));
    }

    @Override
    public ApiResult update(Ware ware) {
        // A null or unknown id gives DATA_ERROR, so update never inserts.
        if (Objects.isNull(ware.getId()) || !wareRepository.exists(ware.getId())) {
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        return ApiResult.ok(wareRepository.update(ware));
    }

    @Override
    public ApiResult getById(Long wareId) {
        Ware ware = wareRepository.find(wareId);
        if (Objects.isNull(ware)) {
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        return ApiResult.ok(ware);
    }
}
