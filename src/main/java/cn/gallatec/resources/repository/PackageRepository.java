/*
 * Lists a channel's packages, either unordered or sorted by their sort field ascending, via
 * method-name-derived queries.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.Package;

import java.util.List;

public interface PackageRepository extends BasicRepository<Package> {
    List<Package> findByChannelCode(String channelCode);

    /**
     * 获取渠道下所有包
     * @param channelCode
     * @return
     */
    List<Package> findByChannelCodeOrderBySortAsc(String channelCode);
}
