package com.pelrofen.zdao.socket.channel;

import static org.junit.Assert.assertEquals;

import com.pelrofen.zdao.socket.channel.entity.circle.GetDynamicData;
import com.pelrofen.zdao.socket.channel.request.CircleChannelApi;
import com.pelrofen.zdao.socket.channel.request.ContactPageCallback;
import com.pelrofen.zdao.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Test
    public void requestGoesRoundTheChannel() throws Exception {
        BackendStandIn backend = StandIn.start();
        ChannelService.start(RuntimeEnvironment.getApplication());
        List<GetDynamicData> answers = new ArrayList<>();
        CircleChannelApi.getDynamics("u1001", 1, 5).send(new ContactPageCallback<GetDynamicData>() {
            @Override
            public void onSuccess(GetDynamicData data) {
                answers.add(data);
            }
        });
        StandIn.await(() -> !answers.isEmpty());
        GetDynamicData.DynamicPageData page = answers.get(0).getData();
        assertEquals(3, page.getTotal());
        assertEquals(2, page.getList().size());
        assertEquals("d2", page.getList().get(0).getDynamicId());
        ChannelService.stop(RuntimeEnvironment.getApplication());
        StandIn.stop(backend);
    }
}
