/*
 * Narrows the project repository to entities keyed by Long identifiers.
 */
package cn.gallatec.resources.data;

import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface BasicRepository<E> extends ProjectJpaRepository<E, Long> {

}
