/*
 * Finds the product of one plan type within a package, through a method-name-derived query.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.Product;
import cn.gallatec.resources.enums.ProductTypeEnum;

public interface ProductRepository extends BasicRepository<Product> {
    Product findByPackageIdAndType(Long packageId, ProductTypeEnum type);
}
