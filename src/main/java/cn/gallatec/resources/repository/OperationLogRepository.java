/*
 * Operation log storage; JpaSpecificationExecutor lets callers filter logs with Specification
 * criteria built at runtime.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.OperationLog;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface OperationLogRepository extends JpaSpecificationExecutor<OperationLog>, BasicRepository<OperationLog> {

}
