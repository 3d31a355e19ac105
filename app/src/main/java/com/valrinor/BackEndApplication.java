/*
 * Starts the Spring Boot application; auto-configuration and component scanning start from the
 * com.valrinor package.
 */
package com.valrinor;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class BackEndApplication {

    public static void main(String[] args) {
        SpringApplication.run(BackEndApplication.class, args);
    }
}
