package com.ixdevex.orhoduomusic.helper;

import d.b.a.p.a;

public class MyAppGlideModule extends a {
}
