/*
 * Starts the Spring Boot application and makes ProjectJpaRepositoryImpl the base class of every
 * scanned repository. As a result, each repository gains the example-based find, count and update
 * helpers.
 */
package cn.gallatec.resources;

import cn.gallatec.resources.data.ProjectJpaRepositoryImpl;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@SpringBootApplication
@EnableJpaRepositories(repositoryBaseClass = ProjectJpaRepositoryImpl.class)
public class ResourcesApplication {

    public static void main(String[] args) {
        SpringApplication.run(ResourcesApplication.class, args);
    }
}
