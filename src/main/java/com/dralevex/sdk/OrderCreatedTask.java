package com.dralevex.sdk;

/**
 * Starts the channel's payment once the channel's server has given the order id.
 */
class OrderCreatedTask implements Runnable {
    final CreateOrderCallback callback;

    OrderCreatedTask(CreateOrderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.channel.pay(this.callback.activity, this.callback.orderInfo);
    }
}
