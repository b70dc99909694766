package com.quarenia.trade.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.KotlinFunction0;
import unnamed.KotlinLambda;

final class ExecutorFactory extends KotlinLambda<ExecutorService> implements KotlinFunction0<ExecutorService> {
    public static final ExecutorFactory INSTANCE = new ExecutorFactory();

    ExecutorFactory() {
        super(0);
    }

    @Override
    public final ExecutorService invoke() {
        // A fixed pool of four threads, created once through the lazy value in ThreadUtils and
        // never shut down.
        return Executors.newFixedThreadPool(4);
    }
}
