/*
 * Registers a transaction interceptor that picks transaction settings from the called method's
 * name, and an advisor that attaches it to the methods the AspectJ pointcut matches. Methods whose
 * names start with get, query, find, select or count run in a read-only transaction. Methods
 * starting with batch, and all other names, get a read-write transaction that rolls back on any
 * Exception and times out after ten seconds.
 */
package com.valrinor.common.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.annotation.Aspect;
import org.springframework.aop.Advisor;
import org.springframework.aop.aspectj.AspectJExpressionPointcut;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.interceptor.NameMatchTransactionAttributeSource;
import org.springframework.transaction.interceptor.RollbackRuleAttribute;
import org.springframework.transaction.interceptor.RuleBasedTransactionAttribute;
import org.springframework.transaction.interceptor.TransactionAttribute;
import org.springframework.transaction.interceptor.TransactionInterceptor;

/**
 * Applies transactions by method name to every class whose name ends in Impl inside any
 * service.impl package under com.valrinor. Methods outside that pattern get no transaction from
 * this advice.
 */
@Aspect
@Configuration
public class TransactionAdviceConfig {
    /**
     * 事务超时，单位秒
     */
    private static final int TX_METHOD_TIME_OUT = 10;
    /**
     * 切入点表达式
     */
    private static final String POINTCUT_EXPRESSION = "execution (* com.valrinor..service.impl.*Impl.*(..))";

    /**
     * Injected through the constructor; the interceptor uses it to begin, commit and roll back
     * each transaction.
     */
    private final PlatformTransactionManager platformTransactionManager;

    public TransactionAdviceConfig(PlatformTransactionManager platformTransactionManager) {
        this.platformTransactionManager = platformTransactionManager;
    }

    @Bean
    public TransactionInterceptor txadvice() {
        NameMatchTransactionAttributeSource source = new NameMatchTransactionAttributeSource();
        /*
         * 只读事务，不做更新操作
         */
        RuleBasedTransactionAttribute readOnlyRule = new RuleBasedTransactionAttribute();
        readOnlyRule.setReadOnly(true);
        readOnlyRule.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);

        /*
         * 有事务
         */
        RuleBasedTransactionAttribute requireRule = new RuleBasedTransactionAttribute();
        // Naming Exception extends Spring's default, which rolls back only on unchecked exceptions
        // and errors, so checked exceptions roll back too.
        requireRule.setRollbackRules(Collections.singletonList(new RollbackRuleAttribute(Exception.class)));
        requireRule.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        requireRule.setTimeout(TX_METHOD_TIME_OUT);

        Map<String, TransactionAttribute> nameMap = new HashMap<String, TransactionAttribute>(16);
        nameMap.put("batch*", requireRule);
        nameMap.put("get*", readOnlyRule);
        nameMap.put("query*", readOnlyRule);
        nameMap.put("find*", readOnlyRule);
        nameMap.put("select*", readOnlyRule);
        nameMap.put("count*", readOnlyRule);
        // This is the catch-all pattern. When several patterns match, the longest one wins. For
        // example, getUser matches get* (4 characters) over * (1) and runs read-only, while
        // saveUser matches only * and gets requireRule.
        nameMap.put("*", requireRule);

        source.setNameMap(nameMap);
        return new TransactionInterceptor(platformTransactionManager, source);
    }

    /**
     * 配置切面
     */
    @Bean
    public Advisor txAdviceAdvisor() {
        AspectJExpressionPointcut pointcut = new AspectJExpressionPointcut();
        pointcut.setExpression(POINTCUT_EXPRESSION);
        // In a @Configuration class this call passes through Spring's proxy, so it returns the
        // registered txadvice bean rather than building a second interceptor.
        return new DefaultPointcutAdvisor(pointcut, txadvice());
    }
}
