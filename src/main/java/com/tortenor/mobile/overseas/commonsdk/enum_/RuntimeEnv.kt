/*
 * Lists the runtime environments, each pairing a numeric type with a string value, and converts
 * between the two forms. Every lookup in the companion object falls back to Prod when its input
 * matches no entry, so an unknown code or string never throws and is treated as Prod.
 */
package com.tortenor.mobile.overseas.commonsdk.enum_

/**
 * 运行时环境的枚举值
 *
 */
enum class RuntimeEnv constructor(val type: Int, val value: String) {
    Dev(1, "env_dev"),
    Test(2, "env_test"),
    TestBak(21, "env_test_bak"),
    Prod(3, "env_prod"),
    ProdBak(31, "env_prod_bak"),
    BanShu(6, "env_banshu"),
    TiYan(7, "env_tiyan"),
    TiYanBak(71, "env_tiyan_bak");

    companion object {
        /**
         * Maps a string value to its type by exact, case-sensitive match: "env_tiyan" gives 7,
         * while "ENV_DEV" or "env_xyz" gives Prod's 3.
         */
        fun getType(value: String): Int {
            return when (value) {
                Dev.value -> Dev.type
                Test.value -> Test.type
                TestBak.value -> TestBak.type
                Prod.value -> Prod.type
                ProdBak.value -> ProdBak.type
                TiYan.value -> TiYan.type
                TiYanBak.value -> TiYanBak.type
                BanShu.value -> BanShu.type
                else -> Prod.type
            }
        }

        /**
         * The reverse of getType: 21 gives "env_test_bak", and an unlisted code such as 4 gives
         * "env_prod".
         */
        fun getValue(type: Int): String {
            return when (type) {
                Dev.type -> Dev.value
                Test.type -> Test.value
                TestBak.type -> TestBak.value
                Prod.type -> Prod.value
                ProdBak.type -> ProdBak.value
                TiYan.type -> TiYan.value
                TiYanBak.type -> TiYanBak.value
                BanShu.type -> BanShu.value
                else -> Prod.value
            }
        }

        /**
         * 根据runtimeEnv 的type 来获取对应的RuntimeEnv，未匹配时返回Prod
         *
         */
        fun getEnvByType(runTimeType: Int): RuntimeEnv {
            // Matches in the same way as getValue but returns the entry itself, so 31 yields
            // ProdBak and 0 yields Prod.
            if (runTimeType == Dev.type) {
                return Dev
            } else if (runTimeType == Test.type) {
                return Test
            } else if (runTimeType == TestBak.type) {
                return TestBak
            } else if (runTimeType == Prod.type) {
                return Prod
            } else if (runTimeType == ProdBak.type) {
                return ProdBak
            } else if (runTimeType == TiYan.type) {
                return TiYan
            } else if (runTimeType == TiYanBak.type) {
                return TiYanBak
            } else if (runTimeType == BanShu.type) {
                return BanShu
            }
            return Prod
        }
    }
}
